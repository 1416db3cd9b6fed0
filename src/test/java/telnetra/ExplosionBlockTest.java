/*
 * Runs the ExplosionBlock plug-in end to end by typing console lines and checking the console text
 * that the server prints into out. Each test first removes the saved config and its folder, then
 * starts a server that enables the plug-in, and joins Alice and Bob. Ending the console disables
 * the plug-in. run clears out before it feeds its lines, so each assertion sees only what those
 * lines printed.
 */
package telnetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test starts the stand-in server, which loads the plug-in from plugin.yml, and types console lines. */
class ExplosionBlockTest {
    /**
     * This path is relative, so it resolves against the directory the tests run in, which is also
     * where the plug-in writes its config.
     */
    private static final Path CONFIG = Path.of("plugins/ExplosionBlock/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    @BeforeEach
    void start() throws Exception {
        // The file goes before its folder, because deleteIfExists throws on a folder that still
        // holds a file.
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(CONFIG.getParent());
        // Autoflush is on, so every line the server prints reaches out as soon as it is printed.
        console = new Console(new PrintStream(out, true));
        // Alice is op and has the killPlayer permission, while Bob has neither, so the op checks
        // can be tested both ways.
        run("join Alice op ExplosionBlock.killPlayer", "join Bob");
    }

    @AfterEach
    void stop() {
        // A test that has already ended its console ends it a second time here.
        console.end();
    }

    /**
     * Each handle call waits until the server thread has run its line, so the text returned is
     * complete for these lines.
     */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return out.toString();
    }

    @Test
    void enableKeepsInventoriesWritesTheConfigAndLoadsItAtTheNextStart() throws Exception {
        // The file already exists right after start, so enabling the plug-in writes it before any
        // command is typed.
        String config = Files.readString(CONFIG);
        assertTrue(config.contains("isChecked: true") && config.contains("isLanguage: enUS"), config);
        console.end();
        // The toggle is set to false and the version to 0.3, so the next start shows whether both
        // are read from the file rather than from defaults.
        Files.writeString(CONFIG, config.replace("isChecked: true", "isChecked: false").replace("0.2 Beta", "0.3"));
        out.reset();
        console = new Console(new PrintStream(out, true));
        // Every world starts with keepInventory false, so each start of the plug-in logs one
        // change per world.
        assertTrue(out.toString().startsWith("world: game rule keepInventory false -> true\n"
                + "world_nether: game rule keepInventory false -> true\n"));
        String shown = run("join Carl", "Carl /tntversion");
        assertTrue(shown.contains("to Carl: The TelneTra is: false.") && shown.contains("Version: 0.3"), shown);
    }

    @Test
    void disableSavesTheConfig() throws Exception {
        // The file is deleted first, so it exists afterwards only if disabling saves it again.
        Files.delete(CONFIG);
        console.end();
        assertTrue(Files.exists(CONFIG));
    }

    @Test
    void joinGreetsWithBothToggles() {
        assertEquals("Dan joined the game\nto Dan: Welcome Dan on the Server.\nto Dan: The TelneTra is: true.\n"
                + "to Dan: The ExplotionBlocker is: true.\n", run("join Dan"));
    }

    @Test
    void tntinfoAndTntversionAnswerPlayersOnly() {
        String shown = run("Bob /tntinfo", "Bob /tntversion");
        assertTrue(shown.contains("to Bob: '/changelanguage <lang>' to change the Language!"), shown);
        assertTrue(shown.endsWith("to Bob: Version: 0.2 Beta\n"), shown);
        // The console is not a player, so it is refused, and the usage follows because the command
        // returned false.
        assertEquals("to console: You must be a player!\nto console: /tntversion\n", run("/tntversion"));
    }

    @Test
    void killplayerNeedsOpAndPermissionAndAnOnlinePlayer() {
        assertEquals("Bob died\n", run("Alice /killplayer Bob"));
        run("join Eve op");
        // Being op is not enough: Eve lacks the permission, so she gets the refusal and then the
        // usage.
        assertEquals("to Eve: You dont have the Permission to do that!\nto Eve: /killplayer <playername>\n",
                run("Eve /killplayer Bob"));
        // With an offline target, the expected reply is the online check rather than the
        // permission refusal, so that check comes first.
        assertEquals("to Eve: Carl is not currently online.\n", run("Eve /killplayer Carl"));
        assertEquals("to Alice: /killplayer <playername>\n", run("Alice /killplayer"));
    }

    @Test
    void stopserverWarnsEveryoneAndStopsTenSecondsLater() throws Exception {
        assertEquals("to Bob: /stopserver\n", run("Bob /stopserver"));
        assertTrue(run("Alice /stopserver").contains("to Bob: The Server is shutdown in 10sec!"));
        // This waits up to 15 s, longer than the announced 10 s. The scheduler stops only when
        // shutdown runs.
        assertTrue(console.getServer().getScheduler().awaitStop(15));
        assertTrue(out.toString().endsWith("Server stopped\n"));
    }

    @Test
    void toggletntFlipsAndSavesTheBlockerForOpsOnly() throws Exception {
        assertEquals("to Bob: /toggletnt\n", run("Bob /toggletnt"));
        assertEquals("to Alice: The Plugin is now disabeled! Have Fun\n", run("Alice /toggletnt"));
        assertTrue(Files.readString(CONFIG).contains("isChecked: false"));
        assertEquals("to Alice: The Plugin is now enabled! Have Fun\n", run("Alice /toggletnt"));
    }

    @Test
    void blockListenerRefusesTntOnlyWhileTheToggleIsOn() {
        // The toggle is on from the first start, so TNT is cancelled and stone still goes down.
        assertEquals("Bob could not place TNT\nBob placed STONE\n", run("place Bob TNT", "place Bob stone"));
        run("Alice /toggletnt");
        assertEquals("Bob placed TNT\nBob placed STONE\n", run("place Bob TNT", "place Bob stone"));
    }

    @Test
    void togglecreeperAndTcSetMobGriefingInEveryWorldForOpsOnly() {
        assertEquals("to Bob: /tc\n", run("Bob /tc"));
        // Worlds start with mobGriefing true, so the first toggle ends on true and the second,
        // from the console, changes it from true to false.
        assertTrue(run("Alice /togglecreeper").endsWith("to Alice: mobGriefing is now 'true'\n"));
        assertTrue(run("/tc").contains("world: game rule mobGriefing true -> false\n"
                + "world_nether: game rule mobGriefing true -> false\nto console: mobGriefing is now 'false'"));
    }

    @Test
    void changelanguageNeedsOpOrPermissionAndOneLanguage() {
        assertEquals("to Bob: /changelanguage <Ger|En>\n", run("Bob /changelanguage Ger"));
        assertTrue(run("Alice /changelanguage").startsWith("to Alice: Possible Language:\n"));
        // Fay has the permission but is not op. Her language switch is then seen by Bob, so the
        // language applies to everyone, not per player.
        run("join Fay ExplosionBlock.changelanguage", "Fay /changelanguage Ger");
        assertTrue(run("Bob /tntinfo").contains("to Bob: Dieses Plugin hindert die Spieler TnT zu benutzen"));
    }
}
