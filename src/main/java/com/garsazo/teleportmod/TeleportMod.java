/*
 * Mod entry point that registers the server preferences config at the relative path that the
 * update command also reads.
 */
package com.garsazo.teleportmod;

import com.garsazo.teleportmod.config.PreferencesConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(TeleportMod.MODID)
public class TeleportMod {

    public static String token = "YOUR_TOKEN_HERE";
    public static final String MODID = "teleportcraft";

    public TeleportMod() {
        // The SERVER type puts the file in each world's serverconfig folder.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, PreferencesConfig.SPEC, PreferencesConfig.getRelativePath());
    }
}
