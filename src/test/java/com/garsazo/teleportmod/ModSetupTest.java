/*
 * Checks startup on a test server: the preferences file written with its defaults, every command
 * parsing, rereading preferences on command, and reporting the file's location. Lines typed
 * without a player name run from the console, whose output is tagged [Server].
 */
package com.garsazo.teleportmod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading, command registration, /teleportcraft:update and /config showfile. */
class ModSetupTest {
    @TempDir
    Path world;

    @Test
    void serverStartWritesThePreferencesFileWithItsDefaults() throws Exception {
        // With null text nothing is written beforehand, so the file's contents come from server
        // start.
        final var s = new TestServer(world, null);
        final var file = Files.readString(s.preferencesFile);
        assertTrue(file.contains("TPAExpiration = 60"), file);
        assertTrue(file.contains("permissionLevelToUpdate = 4"), file);
        assertTrue(file.contains("allowTPACommand = true"), file);
    }

    @Test
    void everyCommandIsRegistered() throws Exception {
        final var s = new TestServer(world, null);
        s.type("join Alice", "join Bob");
        // The accept and decline lines use a made-up token t and time 1; only parsing is checked
        // here.
        for (String command : new String[] {"tpa Bob", "teleportcraft:accept:tpa Bob Alice t 1", "teleportcraft:decline:tpa Bob Alice t 1",
                "sethome", "home", "back", "grave", "teleportcraft:update", "config showfile teleportcraft SERVER"}) {
            final var out = s.type("Alice /" + command);
            // performCommand prefixes any syntax or runtime failure with "error: ", so its absence
            // means the line parsed and ran.
            assertFalse(out.contains("error"), out);
        }
    }

    @Test
    void updateRereadsThePreferencesForThoseAllowed() throws Exception {
        final var s = new TestServer(world, null);
        s.type("join Alice", "join Bob");
        // The new text sits on disk but is not in effect until an update.
        Files.writeString(s.preferencesFile, "[preferences]\nallowHomeCommands = false\n");
        // Bob lacks the default level 4 that permissionLevelToUpdate asks for.
        assertTrue(s.type("Bob /teleportcraft:update").contains("[Bob] You do not have permission to do this"));
        // The old preferences still apply before the update.
        assertTrue(s.type("Alice /sethome").contains("[Alice] Home has been set"));

        // The console source has permission level 4.
        final var out = s.type("/teleportcraft:update");
        assertTrue(out.contains("[Server] Preferences were updated successfully"), out);
        assertFalse(out.contains("error"), out);
        assertTrue(s.type("Alice /sethome").contains("[Alice] This set home command is currently disabled"));

        // With the key gone, the lines below show /sethome working again.
        Files.writeString(s.preferencesFile, "[preferences]\n");
        // Making Alice an operator at level 4 lets her update.
        assertTrue(s.type("op Alice 4", "Alice /teleportcraft:update").contains("[Alice] Preferences were updated successfully"));
        assertTrue(s.type("Alice /sethome").contains("[Alice] Home has been set"));
    }

    @Test
    void configShowfileTellsWhereThePreferencesFileIs() throws Exception {
        final var s = new TestServer(world, null);
        final var out = s.type("/config showfile teleportcraft SERVER");
        // The path is the one the TestServer constructor resolved under serverconfig.
        assertTrue(out.contains("[Server] Config for teleportcraft of type SERVER is at " + s.preferencesFile), out);
    }
}
