/*
 * Stand-in for the clinic web API that AllUrls names (https://clinic-portal.example/webapis/, 21
 * .php endpoints), which can't be had here. A small working server on 127.0.0.1: it takes the
 * multipart forms that PostParseGet posts and answers JSON in the shape the parser classes read.
 * Accounts, profiles, members, doctors and medical records live in memory, uploaded files in a
 * temporary folder; countries, states, cities and hospitals come from places.json beside this
 * file. Tests and the README's start command run it and point the app at it through the system
 * property "myehealth.api".
 */
package clinicportal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.ContentDisposition;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClinicPortalServer {

	/** A stored member, doctor or medical record: its account's key, its fields, its files. */
	static class Row {
		final String owner;
		final Map<String, String> data = new LinkedHashMap<String, String>();
		final List<String> files = new ArrayList<String>();

		Row(String owner) {
			this.owner = owner;
		}
	}

	private static final String[] PROFILE = { "fullname", "address", "city", "state", "country",
			"phoneisd", "phonestd", "phone", "mobileisd", "mobile", "email" };

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Path uploads;
	private final JsonArray countries;
	private final Map<String, Map<String, String>> accountsByName = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> accountsByKey = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, Row>> tables = new HashMap<String, Map<String, Row>>();
	private int nextId = 1;

	private ClinicPortalServer() throws IOException {
		countries = gson.fromJson(new InputStreamReader(
				ClinicPortalServer.class.getResourceAsStream("places.json"),
				StandardCharsets.UTF_8), JsonObject.class).getAsJsonArray("country");
		for (String table : new String[] { "member", "doctor", "medical" }) {
			tables.put(table, new LinkedHashMap<String, Row>());
		}
		uploads = Files.createTempDirectory("clinic-portal-files");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/webapis/", this::handle);
		server.start();
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static ClinicPortalServer start() throws IOException {
		return new ClinicPortalServer();
	}

	/** The base that AllUrls puts before each endpoint's name. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/webapis/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> fields = new HashMap<String, String>();
		Map<String, BodyPart> files = new LinkedHashMap<String, BodyPart>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] answer;
		try {
			// A form without fields carries only the closing boundary, which the parser refuses.
			if (type != null && type.startsWith("multipart/")
					&& new String(body, StandardCharsets.ISO_8859_1).trim().split("\r\n").length > 1) {
				MimeMultipart parts = new MimeMultipart(new ByteArrayDataSource(body, type));
				for (int i = 0; i < parts.getCount(); i++) {
					BodyPart part = parts.getBodyPart(i);
					String name = new ContentDisposition(part.getHeader("Content-Disposition")[0])
							.getParameter("name");
					if (part.getFileName() != null) {
						files.put(name, part);
					} else {
						fields.put(name, new String(part.getInputStream().readAllBytes(),
								StandardCharsets.UTF_8));
					}
				}
			}
			String path = exchange.getRequestURI().getPath();
			answer = gson.toJson(answer(path.substring(path.lastIndexOf('/') + 1), fields,
					files)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length);
		} catch (MessagingException | RuntimeException e) {
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, answer.length);
		}
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static Map<String, Object> result(boolean pass, String word, String text) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("result", pass ? "pass" : "fail");
		map.put(word, text);
		return map;
	}

	private static Map<String, Object> list(String name, Object items) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(name, items);
		return map;
	}

	private static String get(Map<String, String> fields, String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	private synchronized Object answer(String api, Map<String, String> f,
			Map<String, BodyPart> files) throws MessagingException, IOException {
		Map<String, String> account = accountsByKey.get(get(f, "key"));
		switch (api) {
		case "register.php": {
			if (accountsByName.containsKey(get(f, "username"))) {
				return result(false, "reason", "Username already exists.");
			}
			account = new HashMap<String, String>();
			for (String field : PROFILE) {
				account.put(field, get(f, field));
			}
			account.put("username", get(f, "username"));
			account.put("passwd", get(f, "passwd"));
			account.put("key", UUID.randomUUID().toString());
			accountsByName.put(account.get("username"), account);
			accountsByKey.put(account.get("key"), account);
			Map<String, Object> answer = result(true, "msg", "Registration done.");
			answer.put("key", account.get("key"));
			return answer;
		}
		case "login.php": {
			account = accountsByName.get(get(f, "login_uname"));
			if (account == null || !account.get("passwd").equals(get(f, "login_pass"))) {
				return result(false, "reason", "Invalid username or password.");
			}
			Map<String, Object> answer = result(true, "msg", "Login done.");
			answer.put("key", account.get("key"));
			return answer;
		}
		case "change_password.php": {
			account = accountsByKey.get(get(f, "id"));
			if (account == null || get(f, "newpass").isEmpty()) {
				return result(false, "msg", "Password has NOT been Updated.");
			}
			if (!account.get("passwd").equals(get(f, "pass"))) {
				return result(false, "msg", "Current Password is Wrong.");
			}
			account.put("passwd", f.get("newpass"));
			return result(true, "msg", "Password Updated.");
		}
		case "forgot_password.php":
			return accountsByName.containsKey(get(f, "username"))
					? result(true, "msg", "Your password has been sent to your registered email address.")
					: result(false, "msg", "No account has this username.");
		case "getprofile.php": {
			Map<String, String> profile = new LinkedHashMap<String, String>();
			if (account != null) {
				for (String field : PROFILE) {
					profile.put(field, account.get(field));
				}
				JsonObject country = find(countries, account.get("country"));
				profile.put("countryname", country == null ? "" : country.get("name").getAsString());
			}
			return profile;
		}
		case "saveprofile.php":
			if (account == null) {
				return result(false, "reason", "Unknown account.");
			}
			for (String field : PROFILE) {
				if (!field.equals("country")) {
					account.put(field, get(f, field));
				}
			}
			return result(true, "msg", "Profile saved.");
		case "savemember.php":
			return save("member", account, f, files);
		case "savedoctor.php":
			return save("doctor", account, f, files);
		case "savemedical.php":
			return save("medical", account, f, files);
		case "listmember.php":
			return list("member", rows("member", account, null));
		case "listdoctor.php":
			return list("member", rows("doctor", account, null));
		case "listmedical.php":
			return list("medical", rows("medical", account, null));
		case "searchmedical.php":
			return list("medical", rows("medical", account, get(f, "member_id")));
		case "listmedicalreport.php": {
			Row row = tables.get("medical").get(get(f, "id"));
			List<Object> records = new ArrayList<Object>();
			if (row != null) {
				records.add(record(row));
			}
			return list("medical", records);
		}
		case "deletemember.php":
			return delete("member", get(f, "id"));
		case "deletedoctor.php":
			return delete("doctor", get(f, "id"));
		case "deletemedical.php":
			return delete("medical", get(f, "id"));
		case "deletefile.php":
			for (Row row : tables.get("medical").values()) {
				if (row.files.remove(get(f, "filename"))) {
					Files.deleteIfExists(uploads.resolve(get(f, "filename")));
					return result(true, "msg", "File deleted.");
				}
			}
			return result(false, "msg", "No such file.");
		case "getcountry.php": {
			List<Object> items = new ArrayList<Object>();
			for (JsonElement country : countries) {
				items.add(fields(country.getAsJsonObject(), "id", "isd_code", "name"));
			}
			return list("country", items);
		}
		case "getstate.php":
			return list("state", children(find(countries, get(f, "id")), "state"));
		case "gethospital.php":
			return places(f);
		default:
			return result(false, "reason", "Unknown request " + api);
		}
	}

	/** The four place requests of gethospital.php, told apart by the fields that come. */
	private Object places(Map<String, String> f) {
		if (f.containsKey("state")) {
			return list("state", children(find(countries, f.get("state")), "state"));
		}
		if (f.containsKey("city")) {
			return list("city", children(state(f.get("id")), "city"));
		}
		List<JsonObject> cities = new ArrayList<JsonObject>();
		if (f.containsKey("stateid")) {
			JsonObject state = state(f.get("stateid"));
			if (state != null) {
				for (JsonElement city : state.getAsJsonArray("city")) {
					cities.add(city.getAsJsonObject());
				}
			}
		} else {
			for (JsonElement country : countries) {
				for (JsonElement state : country.getAsJsonObject().getAsJsonArray("state")) {
					JsonObject city = find(state.getAsJsonObject().getAsJsonArray("city"),
							get(f, "cityid"));
					if (city != null) {
						cities.add(city);
					}
				}
			}
		}
		List<Object> hospitals = new ArrayList<Object>();
		for (JsonObject city : cities) {
			for (JsonElement hospital : city.getAsJsonArray("hospital")) {
				Map<String, String> item = fields(hospital.getAsJsonObject(), "id", "name",
						"address", "contact", "speciality");
				item.put("city", city.get("name").getAsString());
				hospitals.add(item);
			}
		}
		return list("hospital", hospitals);
	}

	private JsonObject state(String id) {
		for (JsonElement country : countries) {
			JsonObject state = find(country.getAsJsonObject().getAsJsonArray("state"), id);
			if (state != null) {
				return state;
			}
		}
		return null;
	}

	private static JsonObject find(JsonArray items, String id) {
		for (JsonElement item : items) {
			if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	/** The id and name of each entry of parent's list, or none without a parent. */
	private static List<Object> children(JsonObject parent, String name) {
		List<Object> items = new ArrayList<Object>();
		if (parent != null) {
			for (JsonElement child : parent.getAsJsonArray(name)) {
				items.add(fields(child.getAsJsonObject(), "id", "name"));
			}
		}
		return items;
	}

	private static Map<String, String> fields(JsonObject object, String... names) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String name : names) {
			map.put(name, object.get(name).getAsString());
		}
		return map;
	}

	/** Adds a row when id is empty, else edits the account's row with that id. */
	private Object save(String table, Map<String, String> account, Map<String, String> f,
			Map<String, BodyPart> files) throws MessagingException, IOException {
		if (account == null) {
			return result(false, "reason", "Unknown account.");
		}
		String id = get(f, "id");
		Row row = tables.get(table).get(id);
		if (id.isEmpty()) {
			id = String.valueOf(nextId++);
			row = new Row(account.get("key"));
			tables.get(table).put(id, row);
		} else if (row == null || !row.owner.equals(account.get("key"))) {
			return result(false, "reason", "No such " + table + ".");
		}
		for (Map.Entry<String, String> field : f.entrySet()) {
			if (!field.getKey().equals("key") && !field.getKey().startsWith("filename")) {
				row.data.put(field.getKey(), field.getValue());
			}
		}
		row.data.put("id", id);
		for (BodyPart part : files.values()) {
			String name = id + "_" + Path.of(part.getFileName()).getFileName();
			Files.write(uploads.resolve(name), part.getInputStream().readAllBytes());
			row.files.add(name);
		}
		return result(true, "msg", "Saved.");
	}

	private Object delete(String table, String id) throws IOException {
		Row row = tables.get(table).remove(id);
		if (row == null) {
			return result(false, "reason", "No such " + table + ".");
		}
		for (String name : row.files) {
			Files.deleteIfExists(uploads.resolve(name));
		}
		return result(true, "msg", "Deleted.");
	}

	/** The account's rows of a table, medical records only of member mid when one is given. */
	private List<Object> rows(String table, Map<String, String> account, String mid) {
		List<Object> items = new ArrayList<Object>();
		for (Row row : tables.get(table).values()) {
			if (account != null && row.owner.equals(account.get("key"))
					&& (mid == null || mid.equals(row.data.get("mid")))) {
				items.add(table.equals("medical") ? record(row) : row.data);
			}
		}
		return items;
	}

	/** A medical record with its member's and doctor's names and its files. */
	private Map<String, Object> record(Row row) {
		Map<String, Object> record = new LinkedHashMap<String, Object>(row.data);
		Row member = tables.get("member").get(row.data.get("mid"));
		Row doctor = tables.get("doctor").get(row.data.get("did"));
		if (member != null) {
			record.put("fname", member.data.get("fname"));
			record.put("lname", member.data.get("lname"));
			record.put("membername", member.data.get("fname") + " " + member.data.get("lname"));
		}
		if (doctor != null) {
			record.put("doctorname", doctor.data.get("fname") + " " + doctor.data.get("lname"));
		}
		List<Object> names = new ArrayList<Object>();
		for (String name : row.files) {
			Map<String, String> file = new HashMap<String, String>();
			file.put("filename", name);
			names.add(file);
		}
		record.put("total_files", names);
		record.put("filecount", String.valueOf(names.size()));
		return record;
	}
}
