/*
 * Drives a test server through typed console lines to check /sethome, /home, /back and /grave, and
 * which saved data a player keeps after dying. Each test builds a TestServer on its own temporary
 * world, sometimes with preferences text, then types joins, moves, XP changes and commands. It
 * checks the printed lines, the player's XP level and the teleportcraft tags in the player's
 * persistent data.
 */
package com.garsazo.teleportmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /sethome, /home, /back, /grave, and what a respawned player keeps. */
class HomeBackGraveTest {
    @TempDir
    Path world;

    @Test
    void sethomeStoresThePositionAndShowsTheBlock() throws Exception {
        // Setting a home costs 2 levels here, so the 3 levels given next leave 1.
        final var s = new TestServer(world, "xpToUseSetHomeCommand = 2\n");
        s.type("join Alice", "Alice xp 3", "Alice move -3.7 64 -0.5 the_nether");
        final var out = s.type("Alice /sethome");
        // The message shows the block, -3.7 as -4 and -0.5 as -1, while the tag below keeps the
        // exact -3.7.
        assertTrue(out.contains("[Alice] Home has been set at (x: -4, y: 64, z: -1) in the_nether"), out);
        assertEquals(-3.7, s.data("Alice").getDouble("teleportcraft:homeXCoord"));
        // The dimension is typed as the_nether but stored with its namespace.
        assertEquals("minecraft:the_nether", s.data("Alice").getString("teleportcraft:homeWorld"));
        assertEquals(1, s.player("Alice").experienceLevel);
    }

    @Test
    void homeReturnsToTheHomeDimensionOrSaysThereIsNone() throws Exception {
        final var s = new TestServer(world, "xpToUseHomeCommand = 2\n");
        s.type("join Alice", "Alice xp 3");
        assertTrue(s.type("Alice /home").contains("[Alice] You have not set a home"));
        // A refused /home takes no levels.
        assertEquals(3, s.player("Alice").experienceLevel);

        s.type("Alice move 5 80 5 the_nether", "Alice /sethome", "Alice move 50 60 50 the_end");
        final var out = s.type("Alice /home");
        assertTrue(out.contains("[Alice] lands at 5.0 80.0 5.0 in minecraft:the_nether"), out);
        // 3 levels less the cost of 2 leaves 1.
        assertEquals(1, s.player("Alice").experienceLevel);

        s.type("Alice xp 2", "Alice move 50 60 50 the_end");
        // The other handler cancels the teleport, so there is no landing and the 2 levels stay.
        assertFalse(s.typeBesideOtherMod(true, "Alice /home").contains("lands at"));
        assertEquals(2, s.player("Alice").experienceLevel);
        // The other handler lifts the target one block, so Alice lands at 81 rather than the
        // home's 80.
        assertTrue(s.typeBesideOtherMod(false, "Alice /home").contains("[Alice] lands at 5.0 81.0 5.0 in minecraft:the_nether"));
    }

    @Test
    void backReturnsToWhereTheLastTeleportStarted() throws Exception {
        final var s = new TestServer(world, null);
        // Alice sets home where she joined, then /home starts from the end at 1 2 3.
        s.type("join Alice", "Alice /sethome", "Alice move 1 2 3 the_end", "Alice /home");
        assertTrue(s.type("Alice /back").contains("[Alice] lands at 1.0 2.0 3.0 in minecraft:the_end"));
        // The first /back was itself a teleport, so a second /back returns to the point the first
        // one left.
        assertTrue(s.type("Alice /back").contains("[Alice] lands at 0.0 64.0 0.0 in minecraft:overworld"));
    }

    @Test
    void graveReturnsToTheDeathPoint() throws Exception {
        final var s = new TestServer(world, null);
        s.type("join Alice", "Alice move 7 8 9 the_nether", "Alice die");
        assertTrue(s.type("Alice /grave").contains("[Alice] lands at 7.0 8.0 9.0 in minecraft:the_nether"));
    }

    @Test
    void aRespawnedPlayerKeepsHomeBackGraveAndRequests() throws Exception {
        final var s = new TestServer(world, null);
        // The home is at 5 80 5, the back point is in the end, a request to Bob is pending, and
        // death comes in the nether at 7 8 9.
        s.type("join Alice", "join Bob", "Bob move 20 70 20",
                "Alice move 5 80 5", "Alice /sethome", "Alice move 1 2 3 the_end", "Alice /home",
                "Alice /tpa Bob", "Alice move 7 8 9 the_nether");
        final var before = s.player("Alice");
        s.type("Alice die");
        // Dying replaces the player object, so the checks below read the new player's data.
        assertNotSame(before, s.player("Alice"));
        final var data = s.data("Alice");
        assertEquals(5, data.getDouble("teleportcraft:homeXCoord"));
        assertEquals("minecraft:the_end", data.getString("teleportcraft:backWorld"));
        assertEquals(7, data.getDouble("teleportcraft:graveXCoord"));
        // The request sent before death still works: accepting brings Alice to Bob.
        assertTrue(s.type("Bob click Accept").contains("[Alice] lands at 20.0 70.0 20.0 in minecraft:overworld"));
    }
}
