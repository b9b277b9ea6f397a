// Stand-in for the PlayHaven SDK's PlayHavenException (checked; the game catches it around
// PlayHaven.configure).
package com.playhaven.android;

public class PlayHavenException extends Exception {
}
