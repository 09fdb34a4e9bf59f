/*
 * Reads every int constant of the committed R.java into a map keyed "type/name", then walks
 * src/main/res and collects, under the same keys, each resource the folders define, plus every id
 * that a file declares with "@+id". Each collected key found in R.java becomes a public entry
 * carrying R.java's number, and the collected ids are written out as items. R.java must be read
 * before the walk, because the keys are matched only at the end. The relative paths require a run
 * from the project root.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins every resource that src/main/res defines to its number in
 * the committed R.java (values/public.xml), and declares the ids that only
 * layouts declare with "@+id" (values/ids.xml), so that aapt keeps R.java's ids.
 */
public class PublicXml {
	public static void main(String[] args) throws IOException {
		String r = new String(Files.readAllBytes(Paths.get("src/main/java/com/zenmelia/youzuzhijia/R.java")), StandardCharsets.UTF_8);
		Map<String, Integer> numbers = new TreeMap<>();
		String type = null;
		for (String line : r.split("\n")) {
			// type keeps the name of the last "class X {" line, so each constant is keyed by its
			// enclosing inner class: "int title = 5;" under class string gives string/title → 5.
			Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
			if (c.find()) type = c.group(1);
			Matcher m = Pattern.compile("int (\\w+) = (\\d+);").matcher(line);
			// styleable constants are indexes into attribute arrays, not resource ids, so they are
			// not pinned.
			if (m.find() && !"styleable".equals(type)) numbers.put(type + "/" + m.group(1), Integer.parseInt(m.group(2)));
		}
		Path res = Paths.get("src/main/res");
		TreeMap<String, String> defined = new TreeMap<>();
		TreeSet<String> ids = new TreeSet<>();
		try (Stream<Path> files = Files.walk(res)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Qualifiers are cut from the folder name, so drawable-hdpi and values-zh count as
				// drawable and values and share keys with their unqualified copies.
				String dir = f.getParent().getFileName().toString().replaceAll("-.*", "");
				String name = f.getFileName().toString();
				// Both output files are skipped so that a second run does not read its own output
				// back.
				if (name.equals("public.xml") || name.equals("ids.xml")) continue;
				// Non-XML files, such as images, give only their name; no text is scanned for ids.
				String text = name.endsWith(".xml") ? new String(Files.readAllBytes(f), StandardCharsets.UTF_8) : "";
				if (dir.equals("values")) {
					Matcher m = Pattern.compile("<(string|color|dimen|style|attr|enum|string-array|integer-array|array|item type=\"id\")\\s+name=\"([\\w.]+)\"").matcher(text);
					while (m.find()) {
						// Tags map to R classes: any *array becomes array, and item type="id" and
						// enum become id. The key swaps dots for underscores as R.java does, while
						// the value keeps the XML name: style Theme.App gives key style/Theme_App
						// with name Theme.App.
						String t = m.group(1).endsWith("array") ? "array" : m.group(1).startsWith("item") || m.group(1).equals("enum") ? "id" : m.group(1);
						defined.put(t + "/" + m.group(2).replace('.', '_'), m.group(2));
					}
				} else {
					// The name is cut at its first dot: layout/main.xml gives layout/main, and
					// drawable/icon.9.png gives drawable/icon.
					defined.put(dir + "/" + name.replaceAll("\\..*", ""), name.replaceAll("\\..*", ""));
				}
				Matcher id = Pattern.compile("@\\+id/(\\w+)").matcher(text);
				while (id.find()) ids.add(id.group(1));
			}
		}
		// An id already defined in values is put again under the same key and value, so this does
		// nothing to it.
		for (String id : ids) defined.put("id/" + id, id);
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Made by tools/PublicXml.java from R.java -->\n<resources>\n");
		for (String d : defined.keySet()) {
			Integer n = numbers.get(d);
			// A resource missing from R.java is only reported and is left out of public.xml, so
			// aapt gives it a new number.
			if (n == null) {
				System.err.println("PublicXml: " + d + " is not in R.java");
				continue;
			}
			String[] p = d.split("/");
			// %08x writes eight hex digits: 2130837504 gives 0x7f020000. The TreeMap keeps the
			// entries sorted by type and then by name.
			pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", p[0], defined.get(d), n));
		}
		Files.write(res.resolve("values/public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Made by tools/PublicXml.java from the layouts -->\n<resources>\n");
		for (String id : ids) idx.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
		Files.write(res.resolve("values/ids.xml"), (idx + "</resources>\n").getBytes(StandardCharsets.UTF_8));
	}
}
