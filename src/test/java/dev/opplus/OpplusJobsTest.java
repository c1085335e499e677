/*
 * Plays each job end to end: every test starts a new JVM with the test's own java binary and class
 * path, running net.fabricmc.loader.Knot in a fresh temporary directory, writes player actions to
 * its standard input one per line and searches the screen frames it prints. play sends all actions
 * at once and then closes input, so the client quits after them and its whole output can be read.
 * The O-key test instead talks to the running process and presses a real key through xdotool,
 * which needs a display.
 */
package dev.opplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

// Each job played as a player would: the stand-in client with the mod, in its own process and working directory
@Timeout(60)
class OpplusJobsTest {
    @TempDir
    Path runDirectory;

    private Process start() throws IOException {
        // Merging standard error into the output lets a crash's stack trace show up in the failure
        // message.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Knot")
                .directory(runDirectory.toFile()).redirectErrorStream(true).start();
    }

    private String play(String... actions) throws Exception {
        Process client = start();
        client.getOutputStream().write(String.join("\n", actions).getBytes());
        // Closing input ends the client's reader thread, which then queues quit, so the process
        // exits and readAllBytes returns.
        client.getOutputStream().close();
        return new String(client.getInputStream().readAllBytes());
    }

    private static String menu(String... lines) {
        // Mirrors how a screen prints: its title, then each drawn widget's label indented two
        // spaces, so menu("Back") gives the title line followed by "  Back".
        return "== OPPlus Commands\n  " + String.join("\n  ", lines) + "\n";
    }

    // The main list: the search field's text, then the first commands shown
    private static String list(String search, String... commands) {
        // Splitting puts each entry on its own indented line, so list("ban", "Ban") gives the
        // title, then "  Search: ban", then "  Ban".
        return menu(("Search: " + search + "\n" + String.join("\n", commands)).split("\n"));
    }

    // Each frame shown, in this order
    private static void assertShows(String out, String... frames) {
        int at = -1;
        for (String frame : frames) {
            // Each search starts one past the last match, so frames must appear in the given order
            // and a repeated frame needs a later copy in the output.
            at = out.indexOf(frame, at + 1);
            assertTrue(at >= 0, "missing\n" + frame + "in\n" + out);
        }
    }

    @Test
    void opplusCommandOpensMenu() throws Exception {
        assertShows(play("/opplu", "/opplus"), "[OPPlus] Client initialized", "Unknown or incomplete command: opplu\n(no screen)\n",
                list("", "Op", "Deop", "Kick", "Ban", "Pardon", "Whitelist", "Time", "Teleport", "Vanilla", "Server", "WorldEdit", "Most Used"));
    }

    @Test
    void searchShowsMatchingCommandsFromTheTop() throws Exception {
        // type appends to the field, so after typing ban and then zzz the search reads banzzz.
        assertShows(play("/opplus", "scroll -3", "type ban", "type zzz"), list("ban", "Ban", "Ban IP", "Unban", "Temp Ban", "Check Ban", "Vanilla"),
                list("banzzz", "Vanilla", "Server", "WorldEdit", "Most Used"));
    }

    @Test
    void categoriesScrollToTheirFirstCommand() throws Exception {
        assertShows(play("/opplus", "click WorldEdit", "click Server", "click Vanilla"), list("", "Op"), list("", "Wand"), list("", "Mute"), list("", "Op"));
    }

    @Test
    void scrollingStopsAtBothEnds() throws Exception {
        assertShows(play("/opplus", "scroll 1", "scroll -1", "scroll -200", "scroll -1"), list("", "Op"), list("", "Op"), list("", "Deop"),
                list("", "Brush"), list("", "Brush", "Mask", "Material", "Center", "Naturalize", "Snow", "Thaw", "Green", "Vanilla"));
    }

    @Test
    void commandButtonOpensChatAndCountsAUse() throws Exception {
        assertShows(play("/opplus", "click Op"), "== Chat\n  Chat: /op \n");
        assertEquals("{\"/op \":1}", Files.readString(runDirectory.resolve("config/opplus_mostused.json")));
    }

    @Test
    void mostUsedOpensOnAnEmptyFileAndKeepsCountsAcrossRestarts() throws Exception {
        // The test starts from an empty file, not a missing one.
        Files.writeString(Files.createDirectories(runDirectory.resolve("config")).resolve("opplus_mostused.json"), "");
        assertShows(play("/opplus", "click Most Used", "click Back", "click Deop", "/opplus", "click Op", "/opplus", "click Op"), menu("Back"), list("", "Op"));
        assertShows(play("/opplus", "click Most Used"), menu("/op ", "/deop ", "Back"));
    }

    @Test
    void mostUsedShowsTenAndScrollsPastEight() throws Exception {
        // Builds {"/c1":11,"/c2":10,...,"/c11":1}: the count is 12 - i, so /c1 is used most and
        // /c11 least.
        Files.writeString(Files.createDirectories(runDirectory.resolve("config")).resolve("opplus_mostused.json"),
                IntStream.rangeClosed(1, 11).mapToObj(i -> "\"/c" + i + "\":" + (12 - i)).collect(Collectors.joining(",", "{", "}")));
        String out = play("/opplus", "click Most Used", "scroll -5");
        assertShows(out, menu("/c1", "/c2", "/c3", "/c4", "/c5", "/c6", "/c7", "/c8", "Back"), menu("/c3", "/c4", "/c5", "/c6", "/c7", "/c8", "/c9", "/c10", "Back"));
        // The eleventh, least-used entry must never be shown.
        assertFalse(out.contains("/c11"), out);
    }

    @Test
    void pauseMenuButtonOpensMenu() throws Exception {
        assertShows(play("esc", "click OPPlus"), "== Game Menu\n  Back to Game\n  OPPlus\n", list("", "Op"));
    }

    @Test
    void oKeyOpensMenuOnlyInGame() throws Exception {
        Process client = start();
        BufferedReader out = new BufferedReader(new InputStreamReader(client.getInputStream()));
        Writer in = new OutputStreamWriter(client.getOutputStream());
        // The client prints (no screen) once its tick loop runs with nothing open, so the window
        // exists before the key press.
        waitFor(out, "(no screen)");
        pressO();
        waitFor(out, "== OPPlus Commands");
        // The first esc closes the OPPlus menu and the second opens the Game Menu, so the next O
        // press lands on a pause screen.
        in.write("esc\nesc\n");
        in.flush();
        waitFor(out, "== Game Menu");
        pressO();
        // Closing input makes the client quit, so lines() reaches the end of its output.
        in.close();
        String rest = out.lines().collect(Collectors.joining("\n"));
        assertFalse(rest.contains("== OPPlus Commands"), rest);
    }

    private static void waitFor(BufferedReader out, String line) throws IOException {
        // A null read means the output ended before an exact match, which fails the test.
        for (String read = out.readLine(); !line.equals(read); read = out.readLine()) assertTrue(read != null, "no " + line);
    }

    private static void pressO() throws Exception {
        // Focuses the window titled Minecraft, holds O for 0.3 seconds, and requires exit code 0
        // from xdotool.
        assertEquals(0, new ProcessBuilder("xdotool search --name Minecraft windowfocus keydown o sleep 0.3 keyup o".split(" ")).start().waitFor());
    }
}
