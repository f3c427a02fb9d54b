// Stand-in for the scores site that SeldaLio reads: an HTTP server on 127.0.0.1:80 answering
// GET /mlb/scoreboard?date=yyyyMMdd with a page computed from a scores file, one game a line:
//   date (yyyyMMdd),away nickname,home nickname,away score,home score,status
// stubs/hosts points the site's host name at this machine.
package scoresite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public final class ScoresSite
{
    public static HttpServer start(Path scores) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/mlb/scoreboard", exchange -> {
            String date = exchange.getRequestURI().getQuery().replaceFirst("^date=", "");
            byte[] body = page(Files.readAllLines(scores), date).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String page(List<String> lines, String date)
    {
        StringBuilder html = new StringBuilder("<html><body>\n");
        int game = 0;
        for (String line : lines)
        {
            String[] f = line.split(",", -1);
            if (f.length < 6 || !f[0].equals(date)) continue;
            String id = date + "-" + (++game);
            html.append("<div>").append(f[1]).append(" vs ").append(f[2]).append(" scores</div>\n")
                .append("<span id=\"").append(id).append("-awayHeaderScore\">").append(f[3]).append("</span>\n")
                .append("<div id=\"").append(id).append("-statusLine1\"  style=\"text-indent: 5px;\">")
                .append(f[5]).append("</div>\n")
                .append("<span id=\"").append(id).append("-statusLine2\">&nbsp;</span>\n")
                .append("<span id=\"").append(id).append("-homeHeaderScore\">").append(f[4]).append("</span>\n")
                // a real page runs on well past each game's box
                .append("<!--").append(" ".repeat(1500)).append("-->\n");
        }
        return html.append("</body></html>\n").toString();
    }
}
