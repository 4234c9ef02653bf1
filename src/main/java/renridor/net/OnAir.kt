/*
 * Holds one immutable record of text fields, two integers and a live flag, compared by value.
 */
package renridor.net

/**
 * Every field is non-null and read-only, so changed values need copy(); equals and hashCode use
 * all fourteen.
 */
data class OnAir(val id: String, val title: String, val code: String, val length: String,
                 val type: String, val pos: Int, val refresh: Int, val embed: String,
                 val next: String, val later: String, val playlist: String,
                 val description: String, val author: String, val live: Boolean)
