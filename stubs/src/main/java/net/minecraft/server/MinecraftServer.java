// Stand-in for Minecraft (not served here): the game server. It loads the mods, its three levels
// and the mods' server configs, registers the commands, runs them and ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

public class MinecraftServer {
    private final Path worldPath;
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    private final List<ServerLevel> levels;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldPath, PrintStream out) throws Exception {
        this.worldPath = worldPath;
        this.out = out;
        levels = List.of(new ServerLevel(this, "overworld"), new ServerLevel(this, "the_nether"), new ServerLevel(this, "the_end"));
        ModLoader.loadMods();
        ServerLifecycleHooks.handleServerAboutToStart(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id());
    }

    /** The console's source: no entity, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), null, 4);
    }

    public void sendSystemMessage(Component message) {
        print("Server", message.getString());
    }

    /** Prints text as what the one named sees, each line behind their name. */
    public void print(String name, String text) {
        out.println("[" + name + "] " + text.replace("\n", "\n[" + name + "] "));
    }

    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException | RuntimeException e) {
            source.sendFailure(Component.literal("error: " + e.getMessage()));
        }
    }

    /**
     * This only posts one tick event, while Minecraft's tickServer also ticks levels and players,
     * and Forge posts start and end tick events.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent());
    }
}
