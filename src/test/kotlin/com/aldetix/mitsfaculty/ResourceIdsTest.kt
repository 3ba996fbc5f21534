/*
 * Checks that the ids aapt wrote to target/R.txt equal the ones in the compiled R class. Each
 * R.txt line starting with int is keyed as type/name and its value is decoded as hex or decimal. R
 * fields with no matching line are skipped, and at least 250 fields must match.
 */
package com.aldetix.mitsfaculty

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** aapt's ids (target/R.txt) match the committed R.java for every resource that exists. */
class ResourceIdsTest {

    @Test
    fun aaptKeepsTheIdsOfTheCommittedR() {
        val linked = File("target/R.txt").readLines().map { it.split(" ") }.filter { it[0] == "int" }
            .associate { "${it[1]}/${it[2]}" to Integer.decode(it[3]) }
        var compared = 0
        for (type in R::class.java.declaredClasses) {
            for (field in type.declaredFields) {
                val id = linked["${type.simpleName}/${field.name}"] ?: continue
                assertEquals("${type.simpleName}/${field.name}", field.getInt(null), id)
                compared++
            }
        }
        assertTrue(compared >= 250)
    }
}
