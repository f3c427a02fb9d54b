/*
 * Makes one full run of the app and reports what it shows without asserting anything. It reuses
 * SeldaLioTest's helpers, so the printed rows come from the same adapter views the tests read. The
 * site is stopped right after the first toast, so only the fetch made during setup reaches it.
 */
package com.seldalio.baseballschedule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import scoresite.ScoresSite;

/**
 * The start: runs SeldaLio in its host, Robolectric, as Android starts it (create, start, post-create,
 * resume, visible), with the scores site's stand-in serving stubs/scores.txt; prints the title and each
 * row of the list, and saves target/screenshot.png.
 * Not one of the tests: README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // The relative paths here and below resolve against the working directory, so the run must
        // start from the folder that holds stubs and target.
        HttpServer site = ScoresSite.start(Paths.get("stubs/scores.txt"));
        SeldaLio activity = Robolectric.buildActivity(SeldaLio.class).setup().get();
        // Waits about 20 seconds at most for the first toast and then prints whatever toast is
        // latest.
        System.out.println("Toast: " + SeldaLioTest.scoresToast(1));
        site.stop(0);

        System.out.println(activity.getTitle());
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++)
        {
            View row = SeldaLioTest.row(activity, i);
            StringBuilder line = new StringBuilder();
            for (int id : new int[] {R.id.date, R.id.time, R.id.teamnames})
                line.append(SeldaLioTest.text(row, id).replace("\n", " ")).append(" | ");
            System.out.println(line);
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view's size after setup sets the bitmap's size. A zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/screenshot.png"))
        {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
