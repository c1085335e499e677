// Stand-in for Fabric API's data generator: the stand-in host runs no data generation.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
