/*
 * Drives the SeldaLio activity under Robolectric through its menu items, dialogs and list, and
 * checks the rows, titles, toasts and started intents that each produces. ScoresTest and Start
 * share the static helpers. start builds the activity and waits for its scores toast, and
 * scoresToast pumps the main looper until a toast count is reached. rows, row and text read the
 * list's adapter. menu and search click items and then idle the looper, so the work they post has
 * run before the next check. A row is the adapter's game string, with fields tagged [1], [2], [3]
 * and so on; [1] holds the MM/dd date and [3] the start time.
 */
package com.seldalio.baseballschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeldaLioTest
{
    /**
     * showedToast compares whole strings, so this must match the hint toast's text exactly.
     */
    static final String HINT = "Click your device's Menu button for options";

    /** Starts SeldaLio as Android does and waits for its scores worker, so that its toast comes before the test's. */
    static ActivityController<SeldaLio> start() throws InterruptedException
    {
        // Taking the count first lets start wait for exactly one more toast, whatever toasts were
        // shown before, for example by an earlier activity in the same test.
        int shown = ShadowToast.shownToastCount();
        ActivityController<SeldaLio> controller = Robolectric.buildActivity(SeldaLio.class).setup();
        // setup returns after resume, but the scores worker may still be running, so this wait
        // keeps its toast ahead of any toast the test triggers.
        scoresToast(shown + 1);
        return controller;
    }

    /** Runs the main looper until toast number n has shown, and returns the latest toast's text. */
    static String scoresToast(int n) throws InterruptedException
    {
        // Gives up after 400 rounds of 50 ms, about 20 seconds, and then returns whatever toast is
        // latest instead of failing. Idling the main looper each round runs the toast the worker
        // posted to it.
        for (int wait = 0; wait < 400 && ShadowToast.shownToastCount() < n; wait++)
        {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static ListView list(SeldaLio activity)
    {
        return activity.findViewById(R.id.listview);
    }

    static List<String> rows(SeldaLio activity)
    {
        List<String> rows = new ArrayList<>();
        // Reads the adapter's items rather than the views, so each entry is the raw tagged game
        // string.
        for (int i = 0; i < list(activity).getCount(); i++) rows.add((String) list(activity).getItemAtPosition(i));
        return rows;
    }

    static View row(SeldaLio activity, int position)
    {
        // Builds a fresh view with no recycled view passed in, so this works for positions that
        // are off screen too. Each call returns a new view.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void menu(SeldaLio activity, int id)
    {
        // Idling runs whatever the menu item posted to the main looper before the caller checks
        // the result.
        shadowOf(activity).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    static void search(SeldaLio activity, String text)
    {
        menu(activity, R.id.search_name);
        // The dialog's content view is cast straight to EditText, so search needs the name-search
        // dialog to use an EditText as its whole view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startListsEveryGameByDateThenTime() throws Exception
    {
        SeldaLio activity = start().get();
        Resources res = activity.getResources();
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        List<String> expected = new ArrayList<>();
        // The expected rows are every game in the six arrays dated 01/31 or later. The date is
        // read from characters 3 to 8, just after "[1]". Text comparison works because the dates
        // are zero-padded, for example "03/03" compared with "01/31".
        for (int id : new int[] {R.array.GAMES_1, R.array.GAMES_2, R.array.GAMES_3, R.array.GAMES_4, R.array.GAMES_5, R.array.GAMES_6})
            for (String game : res.getStringArray(id))
                if (game.substring(3, 8).compareTo("01/31") >= 0) expected.add(game);
        // Sorts by date, then by the time parsed from between [3] and [4]. As text, "10:05 AM"
        // would sort before "9:05 AM"; parsed, it sorts after. List.sort is stable, so games with
        // the same date and time keep their array order, which the row-by-row check depends on.
        expected.sort(Comparator.comparing((String g) -> g.substring(3, 8)).thenComparing(g -> {
            try { return time.parse(g.substring(g.indexOf("[3]") + 3, g.indexOf("[4]"))); }
            catch (Exception e) { throw new AssertionError(e); }
        }));

        List<String> rows = rows(activity);
        assertEquals(expected.size(), rows.size());
        // Only a prefix match is required, so anything the app adds after a resource string does
        // not fail the check.
        for (int i = 0; i < rows.size(); i++) assertTrue(rows.get(i), rows.get(i).startsWith(expected.get(i)));
        assertEquals("Baseball Schedule by Date", activity.getTitle().toString());

        View first = row(activity, 0);
        assertEquals("Sat 03/03", text(first, R.id.date));
        assertEquals("1:05 PM ET\npre-season", text(first, R.id.time));
        assertEquals("Yankees\n at \nPhillies", text(first, R.id.teamnames));
        assertEquals("6:10 AM ET", text(row(activity, 3), R.id.time));

        // The banner must be the layout's second child. A positive height shows that layout has
        // run, and the list must still get more height than the banner.
        LinearLayout main = activity.findViewById(R.id.mainLayout);
        assertTrue(main.getChildAt(1) instanceof AdView);
        assertTrue(main.getChildAt(1).getHeight() > 0);
        assertTrue(list(activity).getHeight() > main.getChildAt(1).getHeight());
    }

    @Test
    public void eachIdOfRNamesItsPackagedResource() throws Exception
    {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getClasses())
            for (Field field : type.getFields())
            {
                // getResourceTypeName and getResourceEntryName throw for an id that is not
                // packaged. Each field must therefore resolve to a resource whose type and name
                // match its own class and field name.
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            }
    }

    @Test
    public void allGamesByDateResortsAndPositionsAtToday() throws Exception
    {
        SeldaLio activity = start().get();
        search(activity, "yankees");
        // Sets today's date after the search and before the sort, so the sort has a known date to
        // position the selection at.
        activity.currentdateString = "04/05";
        menu(activity, R.id.menu_sort_date);

        assertEquals("Baseball Schedule by Date", activity.getTitle().toString());
        List<String> rows = rows(activity);
        assertEquals(26, rows.size());
        int today = list(activity).getSelectedItemPosition();
        // The selection must be the first 04/05 game, which the check on the row just above it
        // confirms.
        assertTrue(rows.get(today), rows.get(today).startsWith("[1]04/05[2]Thu[3]1:10 PM"));
        assertTrue(rows.get(today - 1).startsWith("[1]04/04"));
    }

    @Test
    public void checkedGamesAreListedAndComeBackAfterARestart() throws Exception
    {
        ActivityController<SeldaLio> controller = start();
        SeldaLio activity = controller.get();
        // With nothing checked yet, the checked-only list is empty and the toast uses the plural
        // form with 0.
        menu(activity, R.id.show_only_checked_games);
        assertTrue(ShadowToast.showedToast("Found 0 results"));
        assertEquals(0, list(activity).getCount());

        // Returns to the full list by date, so positions 2 and 5 refer to known games in all.
        menu(activity, R.id.menu_sort_date);
        List<String> all = rows(activity);
        ((CheckBox) row(activity, 2).findViewById(R.id.check1)).performClick();
        ((CheckBox) row(activity, 5).findViewById(R.id.check1)).performClick();
        menu(activity, R.id.show_only_checked_games);
        assertEquals("Found 2 results", ShadowToast.getTextOfLatestToast());
        assertEquals("Baseball Schedule - Checked Games Only", activity.getTitle().toString());
        assertEquals(List.of(all.get(2), all.get(5)), rows(activity));

        // Destroying this activity and starting a new one shows that the checked games are stored
        // outside the activity instance.
        controller.pause().stop().destroy();
        SeldaLio again = start().get();
        menu(again, R.id.show_only_checked_games);
        assertEquals("Found 2 results", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(all.get(2), all.get(5)), rows(again));
        assertTrue(((CheckBox) row(again, 0).findViewById(R.id.check1)).isChecked());
    }

    @Test
    public void teamFilterListsThatTeamsGamesLinksToItsSiteAndIsRemembered() throws Exception
    {
        ActivityController<SeldaLio> controller = start();
        SeldaLio activity = controller.get();
        // With no team chosen yet, this menu item only shows a toast and starts no activity.
        menu(activity, R.id.menu_link_to_url);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Before using the \"Link to Team Web Site\" option"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        menu(activity, R.id.menu_teamfilter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView teams = dialog.findViewById(R.id.TFlistview);
        assertEquals(30, teams.getCount());
        int yankees = -1;
        String previous = "";
        for (int i = 0; i < 30; i++)
        {
            String name = text(teams.getAdapter().getView(i, null, teams), R.id.teamlistname);
            // A strictly increasing order also rules out duplicate names. The loop records the
            // position of the Yankees.
            assertTrue(name, name.compareTo(previous) > 0);
            previous = name;
            if (name.equals("New York Yankees")) yankees = i;
        }
        // Clicking the Yankees' position acts as a tap on that item. Idling then runs the dialog's
        // handler, which must close the dialog.
        teams.performItemClick(null, yankees, yankees);
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals("Baseball Schedule for Yankees", activity.getTitle().toString());
        List<String> rows = rows(activity);
        assertEquals(5, rows.size());
        // Every listed game must hold 18 in its [4] or [5] field.
        for (String game : rows) assertTrue(game, game.contains("[4]18[") || game.contains("[5]18["));

        menu(activity, R.id.menu_link_to_url);
        // With a team chosen, the same menu item now opens that team's web page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://mlb.com/mobile/mobileweb.jsp?c_id=nyy", intent.getDataString());

        controller.pause().stop().destroy();
        // The team filter, its title and its rows must all survive a full destroy and restart.
        SeldaLio again = start().get();
        assertEquals("Baseball Schedule for Yankees", again.getTitle().toString());
        assertEquals(rows, rows(again));
    }

    @Test
    public void nameSearchListsTheMatchingGames() throws Exception
    {
        SeldaLio activity = start().get();
        // The lower-case query still matches "Yankees", and one match gets the singular "result".
        search(activity, "yankees at red sox");
        assertEquals("Found 1 result", ShadowToast.getTextOfLatestToast());
        assertEquals("Baseball Schedule Search Result", activity.getTitle().toString());
        assertEquals(1, rows(activity).size());
        assertEquals("Yankees\n at \nRed Sox", text(row(activity, 0), R.id.teamnames));

        // A date string also works as a query, and every match must start with that date.
        search(activity, "04/05");
        assertEquals("Found 4 results", ShadowToast.getTextOfLatestToast());
        for (String game : rows(activity)) assertTrue(game.startsWith("[1]04/05"));

        // An empty query still searches and reports its count.
        search(activity, "");
        assertEquals("Found 26 results", ShadowToast.getTextOfLatestToast());
        assertEquals(26, rows(activity).size());
    }

    @Test
    public void helpAndOurOtherApps() throws Exception
    {
        SeldaLio activity = start().get();
        menu(activity, R.id.menu_help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Baseball Schedule 2012 v1.0 Help", shadowOf(help).getTitle().toString());
        assertEquals("Close", help.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        menu(activity, R.id.menu_our_other_apps);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("http://market.android.com/search?q=pub:"));
    }

    @Test
    public void hintAfterTwentySecondsUnlessTheMenuWasOpenedAndBackCloses() throws Exception
    {
        SeldaLio activity = start().get();
        // idleFor moves the main looper's clock forward. At 19 seconds there is no hint yet; one
        // more second brings it.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(ShadowToast.showedToast(HINT));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowToast.showedToast(HINT));

        // Clearing the recorded toasts keeps the first activity's hint from satisfying the checks
        // on the second.
        ShadowToast.reset();
        SeldaLio other = start().get();
        other.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        other.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Both activities share the main looper, so advancing it through the first activity also
        // runs the second activity's 20-second timer.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(other.menu_inflated);
        assertFalse(ShadowToast.showedToast(HINT));

        // BACK is sent to the activity itself rather than to its decor view, and that alone must
        // finish it.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
