// Stand-in for Minecraft (not served here): the dedicated server and its console, which takes the
// lines listed in the README, one at a time, and ticks the server once after each.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

public class DedicatedServer extends MinecraftServer {
    public DedicatedServer(Path worldPath, PrintStream out) throws Exception {
        super(worldPath, out);
    }

    /** Runs the server on the world folder given (or ./world) until the end of standard input. */
    public static void main(String[] args) throws Exception {
        final DedicatedServer server = new DedicatedServer(Path.of(args.length > 0 ? args[0] : "world"), System.out);
        final BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            server.handleConsoleInput(line);
        }
        server.print("Server", "Stopping the server");
    }

    /**
     * Unlike Minecraft, where console input is queued and then run on the server thread, this stub
     * runs the line at once, also accepts join, op, wait and per-player lines, and ticks the
     * server once after each line, even a blank or failed one.
     */
    public void handleConsoleInput(String line) {
        final String[] words = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                performCommand(createCommandSourceStack(), line.substring(1));
            } else if (words[0].equals("join")) {
                if (getPlayerList().getPlayerByName(words[1]) != null) {
                    throw new IllegalArgumentException(words[1] + " is already online");
                }
                getPlayerList().getPlayers().add(spawn(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), 0));
                print("Server", words[1] + " joined the game");
            } else if (words[0].equals("op")) {
                player(words[1]).permissionLevel = Integer.parseInt(words[2]);
            } else if (words[0].equals("wait")) {
                Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            } else if (!line.isBlank()) {
                handlePlayerInput(player(words[0]), words, line.trim().substring(words[0].length()).trim());
            }
        } catch (Exception e) {
            print("Server", "error: " + e.getMessage());
        }
        tickServer();
    }

    private void handlePlayerInput(ServerPlayer player, String[] words, String input) {
        if (input.startsWith("/")) {
            performCommand(player.createCommandSourceStack(), input.substring(1));
        } else if (words[1].equals("click")) {
            final String command = player.getButtonCommand(input.substring("click".length()).trim());
            if (command == null) {
                throw new IllegalArgumentException("no such button in " + words[0] + "'s last message with buttons");
            }
            performCommand(player.createCommandSourceStack(), command.substring(1));
        } else if (words[1].equals("move")) {
            player.setLevel(words.length > 5 ? level(words[5]) : player.serverLevel());
            player.moveTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), player.getYRot(), player.getXRot());
        } else if (words[1].equals("xp")) {
            player.setExperienceLevels(Integer.parseInt(words[2]));
        } else if (words[1].equals("die")) {
            // The result of post is ignored, so a handler that cancels the death does not stop it
            // here, unlike Forge, where a canceled LivingDeathEvent keeps the entity alive.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
            print("Server", words[0] + " died");
            final ServerPlayer respawned = spawn(words[0], player.getUUID(), player.permissionLevel);
            getPlayerList().getPlayers().set(getPlayerList().getPlayers().indexOf(player), respawned);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player));
        } else {
            throw new IllegalArgumentException("unknown line: " + words[0] + " " + input);
        }
    }

    private ServerPlayer spawn(String name, UUID uuid, int permissionLevel) {
        final ServerPlayer player = new ServerPlayer(overworld(), name, uuid);
        player.moveTo(0, 64, 0, 0, 0);
        player.permissionLevel = permissionLevel;
        return player;
    }

    private ServerPlayer player(String name) {
        final ServerPlayer player = getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private ServerLevel level(String dimension) {
        for (ServerLevel level : getAllLevels()) {
            if (level.dimension().location().toString().equals(dimension) || level.dimension().location().getPath().equals(dimension)) {
                return level;
            }
        }
        throw new IllegalArgumentException("no dimension " + dimension);
    }
}
