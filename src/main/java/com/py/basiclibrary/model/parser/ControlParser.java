/*
 * Lazily builds one process-wide ControlParser whose five parsers are created with it and never
 * replaced, so each protocol group keeps its state in a single object; CmdParser picks one by
 * group number.
 */
package com.py.basiclibrary.model.parser;

/**
 * Holds one parser for each group of the radio's protocol.
 */
public class ControlParser {
    /**
     * volatile lets the unlocked first check see only a fully built instance.
     */
    private static volatile ControlParser singleton;
    private final GeneralParser general = new GeneralParser();
    private final RadioParser radio = new RadioParser();
    private final ModeParser mode = new ModeParser();
    private final WayParser way = new WayParser();
    private final SystemParser system = new SystemParser();

    public static ControlParser getInstance() {
        if (singleton == null) {
            synchronized (ControlParser.class) {
                if (singleton == null) {
                    singleton = new ControlParser();
                }
            }
        }
        return singleton;
    }

    public GeneralParser general() {
        return general;
    }

    public RadioParser radio() {
        return radio;
    }

    public ModeParser mode() {
        return mode;
    }

    public WayParser way() {
        return way;
    }

    public SystemParser system() {
        return system;
    }
}
