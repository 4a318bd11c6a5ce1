// Stand-in for FML's FMLEnvironment: the physical side of this process (CLIENT in the single-player host; a host may set it).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
