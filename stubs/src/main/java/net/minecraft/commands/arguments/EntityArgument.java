// Stand-in for Minecraft 1.20.1's EntityArgument (player form): reads a player name, or @s for the source's
// own player, and resolves it among the server's players when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType INVALID_NAME = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));

    /** The parsed text: a player name or "@s". */
    public record Selector(String name) {
        public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
            // @s resolves here for a source of any permission level, while the game refuses
            // selectors from sources below level 2.
            if (name.equals("@s")) {
                if (source.m_81373_() instanceof ServerPlayer self) return self;
                throw NO_PLAYERS_FOUND.create();
            }
            if (source.m_81377_() != null) {
                for (ServerPlayer p : source.m_81377_().m_6846_().m_11314_()) {
                    if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
                }
            }
            throw NO_PLAYERS_FOUND.create();
        }
    }

    private EntityArgument() {
    }

    /** player() */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** getPlayer(context, name) */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead(2) && reader.peek() == '@' && reader.getString().charAt(start + 1) == 's') {
            reader.setCursor(start + 2);
            return new Selector("@s");
        }
        String name = reader.readUnquotedString();
        // Plain names longer than 16 characters are refused here, while the game tries them as a
        // UUID; selectors other than @s fail here as empty names, though the game parses them.
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw INVALID_NAME.createWithContext(reader);
        }
        return new Selector(name);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof SharedSuggestionProvider source) {
            List<String> names = new ArrayList<>(source.m_5982_());
            names.add("@s");
            return SharedSuggestionProvider.m_82970_(names, builder);
        }
        return Suggestions.empty();
    }
}
