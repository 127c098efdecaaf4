/*
 * Adapts the named-group regex library com.google.code.regexp to the Engine interface of the
 * matcher package. compile wraps a pattern and its flags in JavaGoRegexp. Its search returns a
 * JavaGoMatch over the live matcher. Its replace methods walk every find() hit, copying the text
 * between hits and inserting replacement text. The flag getters hand out java.util.regex
 * constants, which the compiled Pattern receives after toInt(), and setup installs an instance
 * through Matcher.setReEngine.
 */
package com.torbelix.android.utils

import java.util.regex.Pattern

import matcher.Engine
import matcher.Match
import matcher.Matcher
import matcher.Regexp
import matcher.Replacer

class JavaGoRegexpEngine : Engine {

    class JavaGoRegexp (pattern : String, flags : Long) : Regexp {

        /**
         * flags arrives as a Long, usually built from the flag getters below, and is narrowed with
         * toInt(); those getters return Int constants, so their bits survive the round trip.
         */
        val pattern : com.google.code.regexp.Pattern = com.google.code.regexp.Pattern.compile(pattern, flags.toInt())

        override fun search(subject: String): Match? {
            val jm = pattern.matcher(subject)
            return when (jm.find()) {
                // The match keeps the same matcher, positioned on the first hit, so its next()
                // continues the search from there.
                true -> JavaGoMatch(jm)
                else -> null
            }
        }

        override fun replaceFunc(subject: String, replacer: Replacer): String {
            val jm = pattern.matcher(subject)
            // One JavaGoMatch is made before the loop and reused; because it wraps jm, the
            // replacer sees the groups of the hit just found on each call, not a snapshot.
            val m = JavaGoMatch(jm)
            val ln = subject.length
            val sb = StringBuilder(ln)
            var lastEnd = 0
            while (jm.find()) {
                // Copies the unmatched gap before this hit; for example, pattern b on abcb yields
                // a, replacement, c, replacement.
                sb.append(subject, lastEnd, jm.start())
                sb.append(replacer.replacement(m))
                lastEnd = jm.end()
            }
            // With no hit at all, lastEnd is still 0, so the whole subject is copied unchanged.
            sb.append(subject, lastEnd, subject.length)
            return sb.toString()
        }

        override fun replace(subject: String, repl: String): String {
            // The replacement goes through replaceProperties once, outside the loop, and the
            // result is then expanded separately for each hit.
            val ret = pattern.replaceProperties(repl)
            val ungroup = pattern.matcher(subject)
            val max = subject.length
            val sb = StringBuilder(max)
            var lastEnd = 0
            while (ungroup.find()) {
                sb.append(subject, lastEnd, ungroup.start())
                appendEvaluated(ungroup, sb, ret)
                lastEnd = ungroup.end()
            }
            // Skipped when the last hit ended exactly at the end of the subject.
            if (lastEnd < subject.length)
                sb.append(subject, lastEnd, subject.length)
            return sb.toString()
        }

        companion object {

            // Expands $n and ${name} group references of the replacement into sb
            private fun appendEvaluated(ungroup: com.google.code.regexp.Matcher, sb: StringBuilder, repl: String) {
                val replLen = repl.length
                var stateSlash = false
                var stateDollar = false
                var stateBraceBegin = false
                var posBraceBegin = -1
                for (i in 0 until replLen) {
                    val c = repl[i].toInt()
                    // A first L_SLASH is consumed without output, and while stateSlash is set an
                    // L_CASH is not taken as a reference start; only the final branch clears the
                    // flag.
                    if (c == L_SLASH && !stateSlash) {
                        stateSlash = true
                    } else if (c == L_CASH && !stateSlash) {
                        stateDollar = true
                    } else if (c in L_NUM_0..L_NUM_9 && stateDollar) {
                        // Only one digit is read, so g is 0 to 9 and group 0 is the whole hit; for
                        // example, $12 appends group 1 followed by a literal 2.
                        val g = c - L_NUM_0
                        val r = ungroup.group(g)
                        // A group that did not take part in the hit is null and adds nothing.
                        if (r != null)
                            sb.append(r)
                        stateDollar = false
                    } else if (c == L_BRACE_OPEN && stateDollar) {
                        stateBraceBegin = true
                        posBraceBegin = i
                    } else if (c == L_BRACE_CLOSE && stateDollar && stateBraceBegin) {
                        // The name is the text between the opening brace and this one; for
                        // example, ${year} looks up group year.
                        val capturename = repl.substring(posBraceBegin + 1, i)
                        val r : String? = ungroup.group(capturename)
                        if (r != null)
                            sb.append(r)
                        stateBraceBegin = false
                        stateDollar = false
                    } else if (c == L_BRACE_CLOSE || !stateDollar || !stateBraceBegin) {
                        sb.append(c.toChar())
                        stateBraceBegin = false
                        stateDollar = false
                        stateSlash = false
                    }
                }
                // Reached when the input ends inside ${ without a closing brace.
                if (stateBraceBegin) {
                    throw IllegalArgumentException("Missing ending brace '}' from replacement string")
                }
                if (stateSlash)
                    // stateSlash is still set only if the last character was an L_SLASH, because
                    // any character after one reaches the final branch and clears it.
                    throw ArrayIndexOutOfBoundsException(repl.length)
            }

        }

    }

    /**
     * Every method reads the wrapped matcher's current state, so results change after next() or
     * any other find().
     */
    class JavaGoMatch (val jmatcher : com.google.code.regexp.Matcher) : Match {

        override fun groups(): Long {
            // groupCount excludes group 0, so a pattern with two capture groups reports 2.
            return jmatcher.groupCount().toLong()
        }
        override fun groupPresentByName(name: String): Boolean  {
            return jmatcher.group(name) != null
        }
        override fun groupPresentByIdx(idx: Long): Boolean {
            return jmatcher.group(idx.toInt()) != null
        }
        override fun groupByName(name: String): String {
            return jmatcher.group(name)
        }
        override fun groupByIdx(idx: Long): String {
            return jmatcher.group(idx.toInt())
        }
        override fun next(): Boolean {
            return jmatcher.find()
        }

    }

    override fun compile(pattern: String, flags: Long): Regexp {
        return JavaGoRegexp(pattern, flags)
    }

    override fun quote(subject: String): String {
        return Pattern.quote(subject)
    }

    override fun flagCaseInsensitive(): Long {
        return Pattern.CASE_INSENSITIVE.toLong()
    }

    override fun flagDotAll(): Long {
        return Pattern.DOTALL.toLong()
    }

    override fun flagExtended(): Long {
        return Pattern.COMMENTS.toLong()
    }

    override fun flagMultiline(): Long {
        return Pattern.MULTILINE.toLong()
    }

    override fun flagUnicode(): Long {
        return Pattern.UNICODE_CASE.toLong()
    }

    companion object {

        const val L_SLASH : Int = 0x5c
        const val L_CASH : Int = 0x24
        const val L_NUM_0 : Int = 0x30
        const val L_NUM_9 : Int = 0x39
        const val L_BRACE_OPEN : Int = 0x7b
        const val L_BRACE_CLOSE : Int = 0x7d

        fun setup() {
            // Every regex call the matcher package makes after this runs on this engine.
            Matcher.setReEngine(JavaGoRegexpEngine())
            // Diagnostic message; built but not emitted
            val setupTest = { "Engine setup -- test: ${Matcher.reTest()}" }
        }
    }
}
