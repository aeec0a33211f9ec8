// Stand-in for the audio processing module (com.dalvafen.moduleaudio, native, not available): the
// settings of the echo/noise/gain processor.
package com.dalvafen.moduleaudio.core;

public class AudConfig {
    public final int sampleRate;
    public final int agc;
    public final int gain;
    public final int echo;

    private AudConfig(Builder b) {
        sampleRate = b.sampleRate;
        agc = b.agc;
        gain = b.gain;
        echo = b.echo;
    }

    public static class Builder {
        private int sampleRate;
        private int agc;
        private int gain;
        private int echo;

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setAgc(int agc) {
            this.agc = agc;
            return this;
        }

        public Builder setGain(int gain) {
            this.gain = gain;
            return this;
        }

        public Builder setEcho(int echo) {
            this.echo = echo;
            return this;
        }

        public AudConfig build() {
            return new AudConfig(this);
        }
    }
}
