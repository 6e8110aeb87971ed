/*
 * Streams JSON to a Writer while tracking nesting on an int stack of scope codes. Each value
 * method first calls writeDeferredName and then beforeValue, which writes any comma or name
 * separator and updates the top scope. beginArray and beginObject push a scope, and endArray and
 * endObject pop it. name() only stores the name, so nullValue can drop the pair when nulls are not
 * serialized. string() escapes text through per-character replacement tables.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Objects;

public class JsonWriter implements Closeable, Flushable {

    /**
     * Indexed by character code below 128. A null entry means the character is written unescaped.
     * Codes 0x00–0x1F get a formatted escape, and a few entries are overwritten just below.
     */
    public static final String REPLACEMENT_CHARS[] = new String[128];

    static {
        for (int i = 0; i <= 0x1f; i++) {
            REPLACEMENT_CHARS[i] = String.format(StringDecoder._se_v1("").intern(), i);
        }
        REPLACEMENT_CHARS['"'] = StringDecoder._se_v1("").intern();
        REPLACEMENT_CHARS['\\'] = StringDecoder._se_v1("").intern();
        REPLACEMENT_CHARS['\t'] = StringDecoder._se_v1("").intern();
        REPLACEMENT_CHARS['\b'] = StringDecoder._se_v1("").intern();
        REPLACEMENT_CHARS['\n'] = StringDecoder._se_v1("").intern();
        REPLACEMENT_CHARS['\r'] = StringDecoder._se_v1("").intern();
        REPLACEMENT_CHARS['\f'] = StringDecoder._se_v1("").intern();
    }

    /**
     * Built as a clone so the HTML-only entries added next never change the base table.
     */
    public static final String HTML_SAFE_REPLACEMENT_CHARS[] = REPLACEMENT_CHARS.clone();

    static {
        HTML_SAFE_REPLACEMENT_CHARS['<'] = StringDecoder._se_v1("").intern();
        HTML_SAFE_REPLACEMENT_CHARS['>'] = StringDecoder._se_v1("").intern();
        HTML_SAFE_REPLACEMENT_CHARS['&'] = StringDecoder._se_v1("").intern();
        HTML_SAFE_REPLACEMENT_CHARS['='] = StringDecoder._se_v1("").intern();
        HTML_SAFE_REPLACEMENT_CHARS['\''] = StringDecoder._se_v1("").intern();
    }

    /**
     * Written between a property name and its value; setIndent replaces it.
     */
    public String separator;

    /**
     * A name waiting for its value. It is written only when the value is written, and nullValue
     * discards it when nulls are skipped.
     */
    public String deferredName;

    /**
     * Defaults to true in the constructor. When false, a named null writes neither the name nor
     * the null.
     */
    public boolean serializeNulls;

    public boolean htmlSafe;

    /**
     * Allows more than one top-level value and the number strings that value(Number) otherwise
     * rejects.
     */
    public boolean lenient;

    public final Writer out;

    // scope stack: 1/2 empty/nonempty array, 3/5 empty/nonempty object,
    // 4 dangling name, 6/7 empty/nonempty document
    public int[] stack = new int[32];
    /**
     * Count of live entries in stack. close sets it to 0, after which peek, name and flush all
     * throw.
     */
    public int stackSize = 0;


    /**
     * Null means compact output: newline then writes nothing.
     */
    public String indent;


    public JsonWriter(Writer out) {
        // The document starts as an empty document (6), so the first value is accepted by
        // beforeValue.
        push(6);
        this.separator = StringDecoder._se_v1("").intern();
        this.serializeNulls = true;
        Objects.requireNonNull(out, StringDecoder._se_v1("").intern());
        this.out = out;
    }


    public final boolean isSerializeNulls() {
        return this.serializeNulls;
    }

    public final boolean isHtmlSafe() {
        return this.htmlSafe;
    }

    public boolean isLenient() {
        return this.lenient;
    }


    /**
     * Checks neither the scope nor whether the value is an object. That check happens later, in
     * beforeName, when the value is written. A second name before a value, or a name after close,
     * throws here.
     */
    public JsonWriter name(String name) throws IOException {
        Objects.requireNonNull(name, StringDecoder._se_v1("").intern());
        if (this.deferredName != null) {
            throw new IllegalStateException();
        } else if (this.stackSize == 0) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        } else {
            this.deferredName = name;
            return this;
        }
    }

    public final void newline() throws IOException {
        if (this.indent == null) {
            return;
        }

        // Writes a line feed followed by one indent per open scope below the document entry; for
        // example, with stackSize 3 (document, object, array) it writes two indents.
        this.out.write(10);
        int i = 1;
        for (int size = this.stackSize; i < size; i++) {
            this.out.write(this.indent);
        }
    }

    public JsonWriter nullValue() throws IOException {
        if (this.deferredName != null) {
            // With nulls skipped, the name is cleared and nothing reaches the writer for this
            // pair.
            if (this.serializeNulls) {
                this.writeDeferredName();
            } else {
                this.deferredName = null;
                return this;
            }
        }
        this.beforeValue();
        this.out.write(StringDecoder._se_v1("").intern());
        return this;
    }

    public final JsonWriter openScope(int empty, char openBracket) throws IOException {
        this.beforeValue();
        this.push(empty);
        this.out.write(openBracket);
        return this;
    }

    /**
     * Writes a comma (44) only for a nonempty object; an empty object writes nothing, and any
     * other scope throws. It then marks the top as a dangling name (4), so beforeValue writes the
     * separator next.
     */
    public final void beforeName() throws IOException {
        final int context = this.peek();
        if (context == 5) {
            this.out.write(44);
        } else if (context != 3) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }

        this.newline();
        this.replaceTop(4);
    }

    public final int peek() {
        if (this.stackSize == 0) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        return this.stack[this.stackSize - 1];
    }

    /**
     * Moves the top scope forward: an empty array becomes nonempty, a later array element gets a
     * comma, a dangling name gets the separator and turns the object nonempty, and an empty
     * document becomes nonempty. A second top-level value is allowed only when lenient. Objects
     * waiting for a name (3 or 5) throw.
     */
    public final void beforeValue() throws IOException {
        final int context = this.peek();
        if (context == 1) {
            this.replaceTop(2);
            this.newline();
        } else if (context == 2) {
            this.out.append(',');
            this.newline();
        } else if (context == 4) {
            this.out.append(this.separator);
            this.replaceTop(5);
        } else {
            if (context != 6) {
                if (context != 7) {
                    throw new IllegalStateException(StringDecoder._se_v1("").intern());
                }
                if (!this.lenient) {
                    throw new IllegalStateException(StringDecoder._se_v1("").intern());
                }
            }
            this.replaceTop(7);
        }
    }

    public final void push(int newTop) {
        final int size = this.stackSize;

        // The array doubles when full, for example from 32 to 64 entries, so nesting depth is not
        // capped.
        if (size == this.stack.length) {
            this.stack = Arrays.copyOf(this.stack, size * 2);
        }
        this.stack[this.stackSize++] = newTop;
    }

    @Override
    public void close() throws IOException {
        // The underlying writer is closed before the check, so it is closed even when this throws.
        // Throwing requires unclosed scopes, or a document that is still empty (6).
        out.close();

        int i = stackSize;
        if (i > 1 || i == 1 && stack[i - 1] != 7) {
            throw new IOException(StringDecoder._se_v1("").intern());
        }
        this.stackSize = 0;
    }

    public final void replaceTop(int topOfStack) {
        this.stack[this.stackSize - 1] = topOfStack;
    }

    public JsonWriter beginArray() throws IOException {
        this.writeDeferredName();
        return this.openScope(1, '[');
    }

    public final void setHtmlSafe(boolean htmlSafe) {
        this.htmlSafe = htmlSafe;
    }

    public JsonWriter beginObject() throws IOException {
        this.writeDeferredName();
        return this.openScope(3, '{');
    }

    /**
     * An empty string turns indentation off entirely; any other string is repeated once per
     * nesting level by newline.
     */
    public final void setIndent(String indent) {
        if (indent.length() == 0) {
            this.indent = null;
            this.separator = StringDecoder._se_v1("").intern();
        } else {
            this.indent = indent;
            this.separator = StringDecoder._se_v1("").intern();
        }
    }

    @Override
    public void flush() throws IOException {
        // Fails once close has run, because stackSize is then 0.
        if (stackSize == 0) throw new IllegalStateException(StringDecoder._se_v1("").intern());
        out.flush();
    }

    /**
     * Accepts only the empty or nonempty code for this kind of scope, so mismatched brackets
     * throw. A name set by name() but not yet written also throws, with the name in the message.
     */
    public final JsonWriter closeScope(int empty, int nonempty ,char closeBracket) throws IOException {
        final int context = this.peek();

        if (context != nonempty && context != empty) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (this.deferredName != null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + this.deferredName);
        }
        // The scope is popped before newline so the closing bracket indents at the parent's depth.
        // An empty scope skips the newline, so it closes on the same line, as in "[]".
        this.stackSize--;
        if (context == nonempty) {
            this.newline();
        }
        this.out.write(closeBracket);
        return this;
    }

    public final void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    public final void setSerializeNulls(boolean serializeNulls) {
        this.serializeNulls = serializeNulls;
    }

    /**
     * Writes the text between quotes but does no scope bookkeeping, so callers run beforeValue or
     * beforeName first. Runs of unescaped characters are written in single slices; for example,
     * "a\nb" writes "a", then the newline's replacement, then "b" from last = 2.
     */
    public final void string(String value) throws IOException {
        final String[] replacements = htmlSafe ? HTML_SAFE_REPLACEMENT_CHARS : REPLACEMENT_CHARS;

        out.write('\"');
        int last = 0;
        for (int i = 0, length = value.length(); i < length; i++) {
            final char c = value.charAt(i);
            String replacement;
            if (c < 128) {
                replacement = replacements[c];
                if (replacement == null) {
                    continue;
                }
            } else if(c == '\u2028') replacement = StringDecoder._se_v1("").intern();
            else if(c == '\u2029') replacement = StringDecoder._se_v1("").intern();
            else continue;

            if (last < i) out.write(value, last, i - last);
            out.write(replacement);
            last = i + 1;
        }
        if (last < value.length()) {
            out.write(value, last, value.length() - last);
        }
        out.write('\"');
    }

    public JsonWriter endArray() throws IOException {
        return this.closeScope(1, 2,']');
    }

    public JsonWriter value(long value) throws IOException {
        this.writeDeferredName();
        this.beforeValue();
        this.out.write(Long.toString(value));
        return this;
    }

    public JsonWriter endObject() throws IOException {
        return this.closeScope(3, 5,'}');
    }

    public JsonWriter value(Boolean value) throws IOException {
        if (value == null) {
            return this.nullValue();
        }
        this.writeDeferredName();
        this.beforeValue();
        this.out.write(value ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        return this;
    }

    /**
     * The name is written before the number check. Unless lenient, three specific toString forms
     * are rejected with IllegalArgumentException.
     */
    public JsonWriter value(Number value) throws IOException {
        if (value == null) {
            return this.nullValue();
        }

        this.writeDeferredName();
        final String string = value.toString();
        if (!this.lenient && (string.equals(StringDecoder._se_v1("").intern())
                || string.equals(StringDecoder._se_v1("").intern())
                || string.equals(StringDecoder._se_v1("").intern()))) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + value);
        }
        this.beforeValue();
        this.out.append(string);
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        if (value == null) {
            return this.nullValue();
        }

        this.writeDeferredName();
        this.beforeValue();
        this.string(value);
        return this;
    }

    /**
     * The name must be written before beforeValue, because beforeName leaves the top at 4 for
     * beforeValue to consume.
     */
    public JsonWriter value(boolean value) throws IOException {
        this.writeDeferredName();
        this.beforeValue();
        this.out.write(value ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        return this;
    }


    /**
     * Clearing the name after writing it keeps a following value from writing it again.
     */
    public final void writeDeferredName() throws IOException {
        if (this.deferredName != null) {
            this.beforeName();
            this.string(this.deferredName);
            this.deferredName = null;
        }
    }
}
