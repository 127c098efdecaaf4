// Some helpers reach library-internal declarations (noImpl, AbstractJsonLexer, KotlinNothingValueException).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("InteropHelpers")

package interop

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import kotlin.KotlinNothingValueException
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlinx.coroutines.flow.noImpl
import kotlinx.serialization.json.internal.AbstractJsonLexer
import org.chromium.mojo.bindings.Decoder
import org.chromium.mojo.bindings.Encoder
import org.chromium.url.internal.mojom.Origin

/**
 * Encodes at offset base + index and returns headerSize + offset, whatever was written; for
 * example, base 8 and index 8 write at 16.
 */
internal fun encodeString(base: Int, index: Int, encoder: Encoder, value: String, nullable: Boolean, headerSize: Int, offset: Int): Int {
    encoder.encode(value, base + index, nullable)
    return headerSize + offset
}

/**
 * Same rule as encodeString for an Origin: it writes at base + index and returns headerSize +
 * offset.
 */
internal fun encodeOrigin(base: Int, index: Int, encoder: Encoder, value: Origin, nullable: Boolean, headerSize: Int, offset: Int): Int {
    encoder.encode(value, base + index, nullable)
    return headerSize + offset
}

/**
 * For 0..9 and count 3 it returns 12; an empty range's end is used as it is.
 */
internal fun endInclusivePlus(range: IntRange, count: Int): Int {
    return range.endInclusive + count
}

/**
 * Hands the character at index to fallback and returns its result; an index outside source throws.
 */
internal fun invokeAt(source: CharSequence, index: Int, fallback: (Char) -> Any?): Any? {
    return fallback(source[index])
}

/**
 * The read offset is a product plus count, not the sum the encoders use: base 8, index 2 and count
 * 8 read at 24.
 */
internal fun readStringAt(base: Int, index: Int, count: Int, decoder: Decoder, nullable: Boolean): String? {
    return decoder.readString(base * index + count, nullable)
}

/**
 * Joins the three parts in order into a buffer that only this call uses.
 */
internal fun concat(firstPart: String, secondPart: String, thirdPart: String): String {
    return StringBuffer(firstPart).append(secondPart).append(thirdPart).toString()
}

/**
 * copyOf(count) cuts the arguments to count, or pads them with nulls past the array size. With
 * count 2 and three arguments, only two reach the format, and a negative count throws.
 */
internal fun formatCopied(arguments: Array<Any?>, count: Int, firstPart: String, secondPart: String): String {
    return String.format(firstPart, *arguments.copyOf(count))
}

/**
 * Returns the builder still open; "id=", 5, ";" and "x" give id=5;x.
 */
internal fun appendLongParts(prefix: String, value: Long, suffix: String, extra: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix).append(extra)
}

/**
 * The marker is appended through its toString().
 */
internal fun appendMarker(prefix: String, value: SimpleTypeMarker, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

/**
 * Puts a new empty list under key, replacing any existing entry, and returns it for the caller to
 * fill.
 */
internal fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    return ArrayList<Any?>().also { map[key] = it }
}

/**
 * Returns the iterable's own iterator, so order and single-use rules are those of the source.
 */
internal fun iterableIterator(iterable: Iterable<*>, iterableName: String, function: (Any?) -> Any?, functionName: String): Iterator<Any?> {
    return iterable.iterator()
}

/**
 * Some sequences can be iterated only once and throw on a second iterator() call.
 */
internal fun sequenceIterator(sequence: Sequence<*>, sequenceName: String, function: (Any?) -> Any?, functionName: String): Iterator<Any?> {
    return sequence.iterator()
}

/**
 * The lines go to absolute x, to absolute y, dx beyond that x, then to y2, and close. The returned
 * nodes include any the builder held before this call.
 */
internal fun horizontalVerticalRelativeHorizontalVerticalClose(builder: PathBuilder, x: Float, y: Float, dx: Float, y2: Float): List<PathNode> {
    builder.horizontalLineTo(x)
    builder.verticalLineTo(y)
    builder.horizontalLineToRelative(dx)
    builder.verticalLineTo(y2)
    builder.close()
    return builder.nodes
}

/**
 * noImpl() returns Nothing, so this function never returns normally; the declared type lets
 * callers write throw noImplException().
 */
internal fun noImplException(): KotlinNothingValueException {
    noImpl()
    return KotlinNothingValueException()
}

/**
 * fail returns Nothing, so neither branch comes back: mask 2 fails at the lexer's current
 * position, and mask 0 fails at cursor.
 */
internal fun lexerFailure(parser: AbstractJsonLexer, message: String, cursor: Int, mask: Int, marker: Any?): KotlinNothingValueException {
    // Bit 1 of the mask means the cursor was left at its default.
    if ((mask and 2) != 0) parser.fail(message) else parser.fail(message, cursor)
    return KotlinNothingValueException()
}

/**
 * Uses the same offset rule as readStringAt, base * index + count, and returns the decoder the
 * pointer read yields.
 */
internal fun readPointerAt(base: Int, index: Int, count: Int, decoder: Decoder, nullable: Boolean): Decoder {
    return decoder.readPointer(base * index + count, nullable)
}

/**
 * An absolute right-angle outline: across to x, to y, across to x2, then close back to the subpath
 * start.
 */
internal fun horizontalVerticalHorizontalClose(builder: PathBuilder, x: Float, y: Float, x2: Float) {
    builder.horizontalLineTo(x)
    builder.verticalLineTo(y)
    builder.horizontalLineTo(x2)
    builder.close()
}

/**
 * The relative dx and dy are measured from the point just reached, and the last edge returns to
 * absolute x.
 */
internal fun verticalRelativeStepsClose(builder: PathBuilder, y: Float, dx: Float, dy: Float, x: Float) {
    builder.verticalLineTo(y)
    builder.horizontalLineToRelative(dx)
    builder.verticalLineToRelative(dy)
    builder.horizontalLineTo(x)
    builder.close()
}

/**
 * index is passed to the field as the packed flags value, so the result is that field's bit within
 * index.
 */
internal fun booleanFlag(flags: Flags.BooleanFlagField, index: Int, description: String): Boolean {
    return flags.get(index)
}

/**
 * lineToRelative moves by dx2 and dy2 together, giving a diagonal edge before the close.
 */
internal fun relativeLinesClose(builder: PathBuilder, dx: Float, dy: Float, dx2: Float, dy2: Float) {
    builder.horizontalLineToRelative(dx)
    builder.verticalLineToRelative(dy)
    builder.lineToRelative(dx2, dy2)
    builder.close()
}

/**
 * The first absolute line to (x, y) may be diagonal; two axis-aligned edges follow before the
 * close.
 */
internal fun lineVerticalHorizontalClose(builder: PathBuilder, x: Float, y: Float, y2: Float, x2: Float) {
    builder.lineTo(x, y)
    builder.verticalLineTo(y2)
    builder.horizontalLineTo(x2)
    builder.close()
}

/**
 * After one relative horizontal step, every coordinate is absolute.
 */
internal fun relativeHorizontalStepsClose(builder: PathBuilder, dx: Float, y: Float, x: Float, y2: Float) {
    builder.horizontalLineToRelative(dx)
    builder.verticalLineTo(y)
    builder.horizontalLineTo(x)
    builder.verticalLineTo(y2)
    builder.close()
}

/**
 * moveTo starts a new subpath, so the two horizontal lines are not joined, and nothing is closed.
 */
internal fun horizontalMoveHorizontal(builder: PathBuilder, x: Float, moveX: Float, moveY: Float, x2: Float) {
    builder.horizontalLineTo(x)
    builder.moveTo(moveX, moveY)
    builder.horizontalLineTo(x2)
}

/**
 * Leaves the path open at y for the caller to continue.
 */
internal fun relativeHorizontalLineVertical(builder: PathBuilder, dx: Float, dx2: Float, dy: Float, y: Float) {
    builder.horizontalLineToRelative(dx)
    builder.lineToRelative(dx2, dy)
    builder.verticalLineTo(y)
}

/**
 * Leaves the path open at x2 for the caller to continue.
 */
internal fun relativeVerticalLineHorizontal(builder: PathBuilder, dy: Float, x: Float, y: Float, x2: Float) {
    builder.verticalLineToRelative(dy)
    builder.lineTo(x, y)
    builder.horizontalLineTo(x2)
}
