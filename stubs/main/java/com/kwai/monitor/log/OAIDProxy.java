package com.kwai.monitor.log;

/**
 * Stand-in for the Kuaishou SDK's OAID source.
 */
public interface OAIDProxy {
    String getOAID();
}
