// Stand-in for Minecraft (not served here): the command that a click on a chat part runs.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND }
}
