// Stand-in for the app's HTTP server, written for this project: the tiny JSON reader/writer it uses
// for its seed data and its answers (plain JDK, no JSON library).
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Objects become LinkedHashMaps, arrays ArrayLists, numbers their text, true/false Booleans, null null. */
	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		j.ws();
		if (j.i < text.length()) throw j.error();
		return v;
	}

	/** Writes maps, lists, Booleans and null as such and every other value as a string: the client reads all with getString. */
	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	/** A map of the given key/value pairs, in that order. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	private Object value() {
		ws();
		char c = i < s.length() ? s.charAt(i) : 0;
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<>();
			if (next('}')) return m;
			do {
				ws();
				String k = string();
				if (!next(':')) throw error();
				m.put(k, value());
			} while (next(','));
			if (!next('}')) throw error();
			return m;
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<>();
			if (next(']')) return l;
			do l.add(value()); while (next(','));
			if (!next(']')) throw error();
			return l;
		}
		if (c == '"') return string();
		int st = i;
		while (i < s.length() && "{}[],:\" \t\r\n".indexOf(s.charAt(i)) < 0) i++;
		String w = s.substring(st, i);
		if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
		if (w.equals("null")) return null;
		Double.parseDouble(w);
		return w;
	}

	private String string() {
		if (i >= s.length() || s.charAt(i) != '"') throw error();
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(++i)) != '"'; b.append(c)) {
			if (c != '\\') continue;
			c = s.charAt(++i);
			if (c == 'u') {
				c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
				i += 4;
			} else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
		}
		i++;
		return b.toString();
	}

	private boolean next(char c) {
		ws();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
				sep = ",";
			}
			b.append(sep.equals("{") ? "{}" : "}");
		} else if (v instanceof List) {
			String sep = "[";
			for (Object o : (List<?>) v) {
				b.append(sep);
				write(o, b);
				sep = ",";
			}
			b.append(sep.equals("[") ? "[]" : "]");
		} else if (v == null || v instanceof Boolean) b.append(v);
		else quote(v.toString(), b);
	}

	private static void quote(String s, StringBuilder b) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}
}
