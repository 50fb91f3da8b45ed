// Stand-in for Brigadier's CommandDispatcher: see stubs/README.md.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor, CommandSyntaxException error) {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new HashMap<>());
        if (parse.error() != null) {
            throw parse.error();
        }
        // Runs only the reached node's command; Brigadier's dispatcher also follows redirects and
        // forks and reports results to a consumer.
        Command<S> command = parse.node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND, input, input.length());
        }
        return command.run(new CommandContext<>(source, parse.arguments()));
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) {
            return new Parse<>(node, arguments, reader.getCursor(), null);
        }
        if (node != root) {
            reader.skip();
        }
        int cursor = reader.getCursor();
        String word = reader.getRemaining().split(" ", -1)[0];
        List<CommandNode<S>> candidates = node.getChild(word) instanceof LiteralCommandNode<S> literal ? List.of(literal)
                : node.getChildren().stream().filter(child -> !(child instanceof LiteralCommandNode)).toList();
        Parse<S> best = null;
        CommandSyntaxException error = null;
        int errors = 0;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(cursor);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
                }
                if (value != null) {
                    childArguments.put(child.getName(), value);
                }
            } catch (CommandSyntaxException exception) {
                error = exception;
                errors++;
                continue;
            }
            Parse<S> parse = parse(child, reader, source, childArguments);
            if (parse.error() == null) {
                return parse;
            }
            if (best == null || parse.cursor() > best.cursor()) {
                best = parse;
            }
        }
        if (best != null) {
            return best;
        }
        return new Parse<>(node, arguments, cursor, errors == 1 ? error : new CommandSyntaxException(
                node == root ? UNKNOWN_COMMAND : "Incorrect argument for command", reader.getString(), cursor));
    }
}
