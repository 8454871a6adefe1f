// Stand-in for Minecraft (not served here): a connected player. What the game would show them
// (messages, the commands behind their buttons, sounds, where a teleport lands) is printed.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ServerPlayer extends Player {
    /**
     * A plain field set by the console's op line, unlike Minecraft, which takes a player's
     * permission level from the server's op list.
     */
    public int permissionLevel;
    private Map<String, String> lastButtons = Map.of();

    public ServerPlayer(ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public MinecraftServer getServer() {
        return serverLevel().getServer();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getServer(), serverLevel(), this, permissionLevel);
    }

    public void sendSystemMessage(Component message) {
        final String name = getName().getString();
        getServer().print(name, message.getString());
        final Map<String, String> buttons = new LinkedHashMap<>();
        collectButtons(message, buttons);
        buttons.forEach((label, command) -> getServer().print(name, "[" + label + "] runs " + command));
        if (!buttons.isEmpty()) {
            lastButtons = buttons;
        }
    }

    private static void collectButtons(Component part, Map<String, String> buttons) {
        if (part.getStyle().clickEvent() != null) {
            buttons.put(part.getString(), part.getStyle().clickEvent().value());
        }
        part.getSiblings().forEach(sibling -> collectButtons(sibling, buttons));
    }

    /** The command behind the button with this text in the last message that held buttons. */
    public String getButtonCommand(String label) {
        return lastButtons.get(label);
    }

    /**
     * Source, volume and pitch are ignored here, while Minecraft sends the sound to the player's
     * client with them.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        getServer().print(getName().getString(), "sound " + sound.location());
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        moveTo(x, y, z, yRot, xRot);
        getServer().print(getName().getString(), "lands at " + x + " " + y + " " + z + " in " + level.dimension().location());
    }
}
