// Stand-in for the Getui push SDK's IUserLoggerInterface: receives the SDK's log lines.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String line);
}
