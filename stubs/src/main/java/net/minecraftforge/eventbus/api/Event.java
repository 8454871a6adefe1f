// Stand-in for Forge (not served here): what is posted on an event bus.
package net.minecraftforge.eventbus.api;

public class Event {
}
