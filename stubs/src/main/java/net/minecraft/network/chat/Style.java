// Stand-in for Minecraft (not served here): how a chat part looks and what a click on it runs.
package net.minecraft.network.chat;

public record Style(Integer color, Boolean bold, HoverEvent hoverEvent, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style withColor(int color) {
        return new Style(color, bold, hoverEvent, clickEvent);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, hoverEvent, clickEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, bold, hoverEvent, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, hoverEvent, clickEvent);
    }
}
