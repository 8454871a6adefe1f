/*
 * Declares the mod's Forge configuration: four on/off switches for the back, home, grave and TPA
 * features, a TPA expiry in seconds, XP level costs for five commands and a permission level for
 * the update command. The static block defines every value in order inside a "preferences" section
 * and only then builds SPEC, so each value handle and SPEC exist from class load onward. Other
 * code reads the live values through the static handles, as the decline command does with
 * allowTPACommand. getFileName and getRelativePath give the file's name and its path under a
 * "teleportcraft" folder.
 */
package com.garsazo.teleportmod.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class PreferencesConfig {
    /**
     * SPEC is assigned in the static block only after every define call, so it covers all the
     * values listed below.
     */
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue allowBackCommand;
    public static final ForgeConfigSpec.BooleanValue allowGraveCommand;
    public static final ForgeConfigSpec.BooleanValue allowHomeCommands;
    public static final ForgeConfigSpec.BooleanValue allowTPACommand;
    public static final ForgeConfigSpec.LongValue TPAExpiration;
    public static final ForgeConfigSpec.IntValue xpToUseBackCommand;
    public static final ForgeConfigSpec.IntValue xpToUseSetHomeCommand;
    public static final ForgeConfigSpec.IntValue xpToUseHomeCommand;
    public static final ForgeConfigSpec.IntValue xpToUseGraveCommand;
    public static final ForgeConfigSpec.IntValue xpToUseTPACommand;
    public static final ForgeConfigSpec.IntValue permissionLevelToUpdate;

    static {
        // The push opens the "preferences" section that the pop closes, so each key is stored as
        // preferences.<name> in the file.
        BUILDER.comment("User-adjustable Preferences").push("preferences");

        allowBackCommand = BUILDER.comment("After teleporting, players can teleport back to where they came from (true or false)")
                .define("allowBackCommand", true);
        allowHomeCommands = BUILDER.comment("Players can set and teleport home (true or false)")
                .define("allowHomeCommands", true);
        allowGraveCommand = BUILDER.comment("Players can teleport to their most recent death point (true or false)")
                .define("allowGraveCommand", true);
        allowTPACommand = BUILDER.comment("Players can request to teleport to other players (true or false)")
                .define("allowTPACommand", true);
        // The expiry is in seconds, defaults to 60 and is held to 0 through 1,000,000,000.
        TPAExpiration = BUILDER.comment("The amount of time it takes a request to expire (seconds)\nNumber must be a whole number, not a decimal")
                .defineInRange("TPAExpiration", 60L, 0L, 1000000000L);
        // Each XP cost defaults to 0, which by its own comment means no levels are consumed, and
        // is limited to 0 through 1,000,000,000.
        xpToUseBackCommand = BUILDER.comment("The amount of xp levels consumed when using back command\nNumber must be a whole number, not a decimal")
                .defineInRange("xpToUseBackCommand", 0, 0, 1000000000);
        xpToUseSetHomeCommand = BUILDER.comment("The amount of xp levels consumed when using sethome command\nNumber must be a whole number, not a decimal")
                .defineInRange("xpToUseSetHomeCommand", 0, 0, 1000000000);
        xpToUseHomeCommand = BUILDER.comment("The amount of xp levels consumed when using home command\nNumber must be a whole number, not a decimal")
                .defineInRange("xpToUseHomeCommand", 0, 0, 1000000000);
        xpToUseGraveCommand = BUILDER.comment("The amount of xp levels consumed when using grave command\nNumber must be a whole number, not a decimal")
                .defineInRange("xpToUseGraveCommand", 0, 0, 1000000000);
        xpToUseTPACommand = BUILDER.comment("The amount of xp levels consumed when using tpa command\nNumber must be a whole number, not a decimal")
                .defineInRange("xpToUseTPACommand", 0, 0, 1000000000);
        // Defaults to 4, the owner level by the comment's scale, while the range allows up to
        // 1,000,000,000.
        permissionLevelToUpdate = BUILDER.comment("The permission level needed to use the update command (usually 4 is owner, 3 is admin, 2 is gamemaster, 1 is mod, and 0 is anybody)\nNumber must be a whole number, not a decimal")
                .defineInRange("permissionLevelToUpdate", 4, 0, 1000000000);

        BUILDER.pop();
        // The build must follow the pop, so that the section is closed before the spec is made.
        SPEC = BUILDER.build();
    }

    public static String getFileName() {
        return "teleportcraft-preferences.toml";
    }

    public static String getRelativePath() {
        // The result is "teleportcraft/teleportcraft-preferences.toml".
        return "teleportcraft/" + getFileName();
    }
}
