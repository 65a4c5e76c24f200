// Example host: does NeoForge's and a dedicated server's part for the mod, and lets a player act.
package host;

import com.eldalio.grieflogger.neoforge.GriefLoggerNeoForge;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

public final class ExampleServer {
    private static final BlockPos STONE = new BlockPos(-1, 0, 0);
    private static final BlockPos CHEST = new BlockPos(1, 0, 0);

    public static void main(String[] args) throws Exception {
        FMLPaths.loadAbsolutePaths(Files.createTempDirectory("grieflogger-example"));
        System.out.println("Loading mod " + GriefLoggerNeoForge.class.getAnnotation(Mod.class).value());
        new GriefLoggerNeoForge();
        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, "Steve", 2);
        level.setBlock(STONE, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(CHEST, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ((BaseContainerBlockEntity) level.getBlockEntity(CHEST)).setItem(0, new ItemStack(Items.DIAMOND, 10));
        ((BaseContainerBlockEntity) level.getBlockEntity(CHEST)).setItem(1, new ItemStack(Items.IRON_INGOT, 32));
        show("Before the blast", level);
        System.out.println("Steve lights TNT at 0 0 0");
        level.explode(new PrimedTnt(level, 0, 0, 0, player), 0, 0, 0, 2);
        show("After the blast", level);
        System.out.println("Steve types: /rollback \"t:1h\" \"r:10\"");
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/rollback \"t:1h\" \"r:10\"");
        // Ticks the server up to 500 times, sleeping 10 ms before each, and stops once the player
        // holds any message, so the last state is shown after the command answers or after 500
        // ticks.
        for (int i = 0; i < 500 && player.messages.isEmpty(); i++) {
            Thread.sleep(10);
            server.tickServer();
        }
        show("After the rollback", level);
        server.stop();
    }

    private static void show(String title, ServerLevel level) {
        System.out.println("== " + title + ": " + level.getBlockState(STONE) + ", " + level.getBlockState(CHEST) + " holding "
                + (level.getBlockEntity(CHEST) instanceof BaseContainerBlockEntity chest ? chest.getItem(0) + ", " + chest.getItem(1) : "nothing"));
    }
}
