// Stand-in for Realm Java (io.realm), not on Maven Central in a form usable here: the order of a sorted query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
