// Stand-in for Minecraft (not served here): a chat message, its text followed by its siblings'.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();

    List<Component> getSiblings();

    Style getStyle();
}
