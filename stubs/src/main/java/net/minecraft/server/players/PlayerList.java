// Stand-in for Minecraft (not served here): the players online.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names match case-sensitively here, unlike Minecraft's case-insensitive lookup.
        return players.stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null);
    }
}
