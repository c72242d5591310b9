package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's ServerConfigurationManager: the online players. */
public class ServerConfigurationManager {

    public final List field_72404_b = new ArrayList();
}
