// Stand-in for Brigadier (not served here): holds the registered command trees and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getName(), command);
    }

    /**
     * Splits the line on spaces and walks, word by word, the literal or argument nodes that the
     * source may use; the node of the last word must have a command, which then runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        final Map<String, Object> arguments = new HashMap<>();
        Collection<? extends ArgumentBuilder<S, ?>> children = roots.values();
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            node = findChild(children, word, source, arguments);
            if (node == null) {
                throw new CommandSyntaxException("Unknown command or argument at '" + word + "': " + input);
            }
            children = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> findChild(Collection<? extends ArgumentBuilder<S, ?>> children, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            if (child.getType() == null && child.getName().equals(word)) {
                return child;
            }
            if (child.getType() != null) {
                arguments.put(child.getName(), child.getType().parse(word));
                return child;
            }
        }
        return null;
    }
}
