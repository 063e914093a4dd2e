// Stand-in for the TV host framework: a signal source of a channel, equal by name.
package com.elraro.tv.define.object;

public class Source {
    private final String name;

    public Source(String name) {
        this.name = name;
    }

    public static Source DTMB() {
        return new Source("DTMB");
    }

    public static Source DVBC() {
        return new Source("DVBC");
    }

    public static Source IPLive() {
        return new Source("IPLive");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Source && ((Source) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
