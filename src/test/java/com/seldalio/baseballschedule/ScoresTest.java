/*
 * Checks that scores fetched from the scores site end up on the rows of the matching games. The
 * activity is first started with no site running, so its first fetch fails. A scores file is then
 * written and served with ScoresSite, the activity's two date fields are set to 04/04 and 04/05,
 * and score_retrieval runs again. Once the site and the activity are stopped, teamNames reads each
 * game's team-names text.
 */
package com.seldalio.baseballschedule;

import static com.seldalio.baseballschedule.SeldaLioTest.row;
import static com.seldalio.baseballschedule.SeldaLioTest.scoresToast;
import static com.seldalio.baseballschedule.SeldaLioTest.rows;
import static com.seldalio.baseballschedule.SeldaLioTest.text;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import scoresite.ScoresSite;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Scans from the top for the first row whose stored string starts with "[1]" plus the date and
     * whose team-names text starts with the away team. If no row matches, position runs past the
     * list and rows.get throws IndexOutOfBoundsException, which fails the test.
     */
    String teamNames(SeldaLio activity, String date, String away)
    {
        List<String> rows = rows(activity);
        int position = 0;
        while (!rows.get(position).startsWith("[1]" + date) || !text(row(activity, position), R.id.teamnames).startsWith(away)) position++;
        return text(row(activity, position), R.id.teamnames);
    }

    @Test
    public void scoresFromTheSiteShowOnTheirGamesRows() throws Exception
    {
        ActivityController<SeldaLio> controller = SeldaLioTest.start();
        SeldaLio activity = controller.get();
        // Nothing listens for scores yet when start runs, so the fetch made during setup has to
        // fail with this toast.
        assertEquals("Couldn't get scores, check internet access", ShadowToast.getTextOfLatestToast());

        Path scores = folder.newFile("scores.txt").toPath();
        Files.write(scores, ("20120404,Cardinals,Marlins,4,1,Final\n"
                + "20120405,Phillies,Pirates,1,0,Final\n"
                + "20120405,Dodgers,Padres,,,&nbsp;\n"
                + "20120406,Yankees,Rays,6,7,Final\n").getBytes());
        HttpServer site = ScoresSite.start(scores);
        try
        {
            // Only these two dates are fetched, so the 04/06 line never reaches a row, and the
            // last assertion expects that row without a score.
            activity.previous_date_str_w_slash = "04/04";
            activity.currentdateString = "04/05";
            activity.score_retrieval();
            // The failed fetch in start gave toast number 1, so this fetch's toast is number 2.
            assertEquals("Scores updated", scoresToast(2));
        } finally
        {
            // Stopping with no delay frees port 80 for the next test, and pausing and stopping the
            // activity happen before its rows are read.
            site.stop(0);
            controller.pause().stop();
        }
        assertEquals("Cardinals\n at \nMarlins\n4   Final   1", teamNames(activity, "04/04", "Cardinals"));
        assertEquals("Phillies\n at \nPirates\n1   Final   0", teamNames(activity, "04/05", "Phillies"));
        // Dodgers at Padres has empty scores and a status that is not Final, so no score line is
        // added. Braves at Mets is not in the file at all.
        assertEquals("Dodgers\n at \nPadres", teamNames(activity, "04/05", "Dodgers"));
        assertEquals("Braves\n at \nMets", teamNames(activity, "04/05", "Braves"));
        assertEquals("Yankees\n at \nRays", teamNames(activity, "04/06", "Yankees"));
    }
}
