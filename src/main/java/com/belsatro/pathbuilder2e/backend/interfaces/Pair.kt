/*
 * Holds two values; pairs are equal when both sides are equal, and they hash by XORing both
 * hashes.
 */
package com.belsatro.pathbuilder2e.backend.interfaces

class Pair<L, R>(val left: L, val right: R) {
    override fun hashCode(): Int = left.hashCode() xor right.hashCode()

    override fun equals(other: Any?): Boolean {
        if (other !is Pair<*, *>) return false
        return left == other.left && right == other.right
    }
}
