// Stand-in for Minecraft (not served here): what a chat part shows under the pointer.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Object value) {
    public enum Action { SHOW_TEXT }
}
