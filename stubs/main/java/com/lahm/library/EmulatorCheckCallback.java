package com.lahm.library;

/**
 * Stand-in for the emulator check's callback: receives what gave the emulator away.
 */
public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
