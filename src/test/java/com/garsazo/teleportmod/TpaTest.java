/*
 * Tests the tpa flow: sending a request, refusing it, accepting or declining through the chat
 * buttons, rejecting bad button commands, and expiry. A pending request is a tag on the
 * requester's persistent data, named by TestServer.requestKey after the target's UUID, so tests
 * check that tag to see whether a request is still open. Each button runs a command that names the
 * target, the requester, a token and a time, in that order.
 */
package com.garsazo.teleportmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /tpa and the Accept and Decline buttons it sends. */
class TpaTest {
    @TempDir
    Path world;

    @Test
    void tpaSendsTheButtonsAndTakesTheLevels() throws Exception {
        // The request costs 3 levels, so Alice's 5 become 2.
        final var s = new TestServer(world, "xpToUseTPACommand = 3\n");
        s.type("join Alice", "join Bob", "Alice xp 5");
        final var out = s.type("Alice /tpa Bob");
        assertTrue(out.contains("[Alice] Teleport request sent to Bob"), out);
        assertTrue(out.contains("[Bob] Alice would like to teleport to you"), out);
        assertTrue(out.contains("[Bob] [Accept] runs /teleportcraft:accept:tpa Bob Alice "), out);
        assertTrue(out.contains("[Bob] [Decline] runs /teleportcraft:decline:tpa Bob Alice "), out);
        assertEquals(2, s.player("Alice").experienceLevel);
        // The pending request is kept on the requester, not the target.
        assertTrue(s.data("Alice").contains(s.requestKey("Bob")));
    }

    @Test
    void tpaIsRefusedToYourselfWithTooFewLevelsAndWhileARequestIsPending() throws Exception {
        final var s = new TestServer(world, "xpToUseTPACommand = 3\n");
        s.type("join Alice", "join Bob", "Alice xp 2");
        assertTrue(s.type("Alice /tpa Alice").contains("[Alice] You cannot send a tpa request to yourself"));

        var out = s.type("Alice /tpa Bob");
        // 2 levels are below the 3 required.
        assertTrue(out.contains("[Alice] You need at least 3 experience levels to do this"), out);
        // A refused request reaches Bob with nothing.
        assertFalse(out.contains("[Bob]"), out);
        assertEquals(2, s.player("Alice").experienceLevel);
        // No tag is added when the request is refused.
        assertFalse(s.data("Alice").contains(s.requestKey("Bob")));

        // The first request spends all 3 levels, and refilling them makes the next refusal come
        // from the pending request rather than from too few levels.
        s.type("Alice xp 3", "Alice /tpa Bob", "Alice xp 3");
        out = s.type("Alice /tpa Bob");
        // The default limit is 60 seconds, and 59 is allowed because a second may pass between the
        // two requests.
        assertTrue(out.matches("(?s).*\\[Alice] You must wait (60|59) seconds before sending another request to that player.*"), out);
        assertFalse(out.contains("[Bob]"), out);
        // This refusal takes no levels either.
        assertEquals(3, s.player("Alice").experienceLevel);
    }

    @Test
    void acceptBringsTheRequesterToTheAcceptorsDimensionOnce() throws Exception {
        final var s = new TestServer(world, null);
        s.type("join Alice", "join Bob", "Bob move 100 70 -20 the_nether", "Alice /tpa Bob");
        final var out = s.type("Bob click Accept");
        assertTrue(out.contains("[Bob] Alice is on their way to you"), out);
        assertTrue(out.contains("[Alice] Bob has accepted your teleport request"), out);
        assertTrue(out.contains("[Alice] lands at 100.0 70.0 -20.0 in minecraft:the_nether"), out);
        assertEquals("minecraft:the_nether", s.player("Alice").serverLevel().dimension().location().toString());
        // Accepting removes the pending tag.
        assertFalse(s.data("Alice").contains(s.requestKey("Bob")));

        s.type("Alice move 0 64 0 overworld");
        // Clicking a second time does nothing because the request is gone.
        assertFalse(s.type("Bob click Accept").contains("lands at"));

        s.type("Alice /tpa Bob");
        // A canceled teleport does not land.
        assertFalse(s.typeBesideOtherMod(true, "Bob click Accept").contains("lands at"));
        // The request survived the cancel, so a second click lands, one block higher at 71.
        assertTrue(s.typeBesideOtherMod(false, "Bob click Accept").contains("[Alice] lands at 100.0 71.0 -20.0 in minecraft:the_nether"));
    }

    @Test
    void acceptWithAWrongTokenAnOldTimeOrByAnotherPlayerChangesNothing() throws Exception {
        final var s = new TestServer(world, null);
        s.type("join Alice", "join Bob", "join Carol", "Bob move 9 9 9", "Alice /tpa Bob");
        // The command splits into the command word, target, requester, token (words[3]) and time
        // (words[4]).
        final var accept = s.player("Bob").getButtonCommand("Accept");
        final var words = accept.split(" ");
        // The three attempts are a wrong token, a time one less than the real one, and Carol
        // running Bob's exact command.
        final var out = s.type(
                "Bob " + words[0] + " Bob Alice wrongtoken " + words[4],
                "Bob " + words[0] + " Bob Alice " + words[3] + " " + (Long.parseLong(words[4]) - 1),
                "Carol " + accept);
        assertFalse(out.contains("lands at"), out);
        // Alice has not moved from x 0.
        assertEquals(0, s.player("Alice").getX());
        // A rejected attempt leaves the request pending.
        assertTrue(s.data("Alice").contains(s.requestKey("Bob")));
    }

    @Test
    void declineTellsBothAndRemovesTheRequest() throws Exception {
        final var s = new TestServer(world, null);
        s.type("join Alice", "join Bob", "Bob move 9 9 9", "Alice /tpa Bob");
        final var out = s.type("Bob click Decline");
        assertTrue(out.contains("[Bob] Alice will not be teleported to you"), out);
        assertTrue(out.contains("[Alice] Bob has declined your teleport request"), out);
        assertFalse(s.data("Alice").contains(s.requestKey("Bob")));
        // After declining, Accept finds no request.
        assertFalse(s.type("Bob click Accept").contains("lands at"));
        assertEquals(0, s.player("Alice").getX());
    }

    @Test
    void aRequestExpiresAfterTPAExpirationSeconds() throws Exception {
        // With a 0-second limit, waiting 1.2 seconds drops the tag without any click.
        final var s = new TestServer(world, "TPAExpiration = 0\n");
        s.type("join Alice", "join Bob", "Alice /tpa Bob", "wait 1.2");
        assertFalse(s.data("Alice").contains(s.requestKey("Bob")));
        assertFalse(s.type("Bob click Accept").contains("lands at"));
    }
}
