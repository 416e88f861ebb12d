package com.alrebex;

import static org.junit.Assert.*;

import com.alrebex.db.BaseSaveAction;
import com.alrebex.db.SqlManager;
import com.alrebex.upload.UploadAction;
import com.alrebex.util.CreateFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the web app in Jetty, with web.xml from src/main/webapp, and a servlet of the site that
 * calls the library the way its JSPs do.
 */
public class WebJobsTest {

	public static class JobServlet extends HttpServlet {
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			try {
				// The job is the path after /job; a path matching none of the four jobs gives an
				// empty 200 response.
				String job = request.getPathInfo();
				if (job.equals("/insert")) {
					BaseSaveAction.insert(request, "t_web");
				} else if (job.equals("/update")) {
					BaseSaveAction.update(request, "t_web", request.getParameter("where"));
				} else if (job.equals("/write")) {
					response.getWriter().print(CreateFile.writeFile(request, request.getParameter("path"), request.getParameter("text"), true));
				} else if (job.equals("/upload")) {
					UploadAction upload = new UploadAction(request, response);
					upload.setSavePath("upload");
					// Without any, only .txt and .jpg are accepted; with it no allowed list is
					// set, so any extension passes unless denied.
					if (request.getParameter("any") == null) {
						upload.setAllowedFilesList(".txt,.jpg");
					}
					upload.setDeniedFilesList(request.getParameter("denied"));
					// dated and fixed are switched on just by being present, and fixed also
					// supplies the file name; a missing max leaves the upload's own limit in
					// place.
					upload.setIsCreateDateFileFolder(request.getParameter("dated") != null);
					upload.setIsFixedFileName(request.getParameter("fixed") != null);
					upload.setFixedFileName(request.getParameter("fixed"));
					if (request.getParameter("max") != null) {
						upload.setMaxFileSize(Integer.parseInt(request.getParameter("max")));
					}
					JSONObject json = new JSONObject();
					json.put("ok", upload.upload());
					json.put("status", upload.getStatus());
					// The fields are read back from the upload's own request, where each file part
					// holds its saved file's JSON; String.valueOf turns a missing one into the
					// text null.
					for (String name : new String[] { "f1", "f2", "title" }) {
						json.put(name, String.valueOf(upload.getRequest().getParameter(name)));
					}
					response.setContentType("application/json;charset=UTF-8");
					response.getWriter().print(json);
				}
			} catch (Exception e) {
				// Any failure becomes a 500 carrying the exception text, so a test can match the
				// exception class in the body.
				response.sendError(500, e.toString());
			}
		}
	}

	static Server server;
	static File webRoot;
	static String base;
	static HttpClient client = HttpClient.newHttpClient();

	@BeforeClass
	public static void startWebApp() throws Exception {
		// The temporary folder is the web root, so files the app writes relative to it can be read
		// back through webRoot.
		webRoot = Files.createTempDirectory("webapp").toFile();
		// Port 0 lets the system pick a free port; the real one is read from the first connector
		// after start.
		server = new Server(0);
		WebAppContext context = new WebAppContext();
		context.setContextPath("/backend");
		context.setResourceBase(webRoot.getPath());
		// The descriptor path is relative, so the tests must run from the project root.
		context.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		context.addServlet(new ServletHolder(new JobServlet()), "/job/*");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/backend";
	}

	@AfterClass
	public static void stopWebApp() throws Exception {
		server.stop();
	}

	static HttpResponse<String> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<String> postForm(String path, String form) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** parts: name, file name (null for a text field), content; repeated. */
	static JSONObject postMultipart(String query, Object... parts) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part takes three entries; a byte array is written as is, anything else as UTF-8
		// text, and each part ends with CRLF.
		for (int i = 0; i < parts.length; i += 3) {
			String head = "--XyZ\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\""
					+ (parts[i + 1] == null ? "" : "; filename=\"" + parts[i + 1] + "\"") + "\r\n\r\n";
			body.write(head.getBytes(StandardCharsets.UTF_8));
			body.write(parts[i + 2] instanceof byte[] ? (byte[]) parts[i + 2] : parts[i + 2].toString().getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write("--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(base + "/job/upload?" + query))
				.header("Content-Type", "multipart/form-data; boundary=XyZ")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
		// Refused uploads still answer 200 with ok false, so a non-200 here means the servlet
		// itself threw.
		assertEquals(200, response.statusCode());
		return new JSONObject(response.body());
	}

	@Test
	public void xmlHandleListsSelects() throws Exception {
		int[] sizes = { 1, 2, 4, 0 };
		String[] ids = { "0", "1", "2", "5" };
		for (int i = 0; i < ids.length; i++) {
			HttpResponse<String> response = get("/XMLHandle?id=" + ids[i]);
			assertEquals(200, response.statusCode());
			// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
			// <select> occurrences; four matches yield five pieces.
			assertEquals(sizes[i], response.body().split("<select>", -1).length - 1);
			assertEquals(sizes[i] > 0, response.body().contains("<select><value>1</value>"));
		}
		assertTrue(get("/XMLHandle?id=2").body().contains("<value>4</value><text>"));
		assertTrue(get("/XMLHandle?id=2").body().contains("\u4eba"));
		assertTrue(get("/XMLHandle?id=5").body().endsWith("<selects/>"));
	}

	@Test
	public void formSaveInsertsAndUpdates() throws Exception {
		SqlManager sqlManager = new SqlManager();
		sqlManager.addSql("create table t_web (id varchar(10), a varchar(10), b varchar(10), name varchar(50))");
		sqlManager.execte();
		try {
			// Fields prefixed unit map to columns; the repeated unitname values are joined as p;q
			// and the unprefixed other field is ignored.
			assertEquals(200, postForm("/job/insert", "unitid=1&unita=x&unitb=y&unitname=p&unitname=q&other=z").statusCode());
			assertEquals(200, postForm("/job/insert", "unitid=2&unita=x&unitb=w&unitname=r").statusCode());
			assertEquals("[[1, x, y, p;q], [2, x, w, r]]", rows());
			// where=id updates the row whose id equals the submitted unitid, changing only name.
			assertEquals(200, postForm("/job/update", "where=id&unitid=1&unitname=s").statusCode());
			assertEquals("[[1, x, y, s], [2, x, w, r]]", rows());
			// With two key columns both a and b must match, so only row 2 (x, w) changes.
			assertEquals(200, postForm("/job/update", "where=a;b&unita=x&unitb=w&unitname=t").statusCode());
			assertEquals("[[1, x, y, s], [2, x, w, t]]", rows());
			// A field name carrying a semicolon (encoded %3B) or a space is refused with
			// IllegalArgumentException, and no row changes.
			HttpResponse<String> refused = postForm("/job/insert", "unitid=3&unitname%3Bdrop=u");
			assertEquals(500, refused.statusCode());
			assertTrue(refused.body().contains("IllegalArgumentException"));
			assertEquals(500, postForm("/job/update", "where=id&unitid=1&unitna%20me=u").statusCode());
			assertEquals("[[1, x, y, s], [2, x, w, t]]", rows());
		} finally {
			sqlManager.addSql("drop table t_web");
			sqlManager.execte();
		}
	}

	static String rows() throws Exception {
		return new SqlManager().getRecords("select id, a, b, name from t_web order by id").getData().toString();
	}

	@Test
	public void uploadSavesFilesAndFields() throws Exception {
		byte[] jpg = { (byte) 0xFF, (byte) 0xD8, 0, 1, 2, 3 };
		// Two files and one text field in one request; b.JPG passes the .jpg rule, so the
		// extension check ignores case.
		JSONObject result = postMultipart("", "f1", "a.txt", "hello", "title", null, "\u6807\u9898", "f2", "b.JPG", jpg);
		assertTrue(result.getBoolean("ok"));
		assertEquals("0", result.getString("status"));
		assertEquals("\u6807\u9898", result.getString("title"));
		JSONObject f1 = new JSONObject(result.getString("f1"));
		assertEquals("a.txt", f1.getString("originalName"));
		assertEquals(".txt", f1.getString("extName"));
		assertEquals("upload/" + f1.getString("fileName"), f1.getString("url"));
		// Five bytes show as 0.00, so size is printed with two decimals in a unit larger than
		// bytes.
		assertEquals("0.00", f1.getString("size"));
		assertEquals("hello", new String(Files.readAllBytes(new File(webRoot, f1.getString("url")).toPath()), StandardCharsets.UTF_8));
		JSONObject f2 = new JSONObject(result.getString("f2"));
		assertArrayEquals(jpg, Files.readAllBytes(new File(webRoot, f2.getString("url")).toPath()));

		result = postMultipart("dated=1&fixed=fixed.txt", "f1", "c.txt", "dated");
		assertTrue(result.getBoolean("ok"));
		// The dated folder is named by today's date as yyyyMMdd under upload, and the fixed name
		// replaces the generated one.
		String folder = "upload/" + new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(folder + "/fixed.txt", new JSONObject(result.getString("f1")).getString("url"));
		assertEquals("dated", new String(Files.readAllBytes(new File(webRoot, folder + "/fixed.txt").toPath()), StandardCharsets.UTF_8));

		result = postMultipart("denied=.jpg", "f2", "d.jpg", jpg);
		assertFalse(result.getBoolean("ok"));
		assertEquals("3", result.getString("status"));
		// e.exe is not on the .txt,.jpg list, so it is refused with the same status 3 as a denied
		// extension.
		result = postMultipart("", "f1", "e.exe", "x");
		assertFalse(result.getBoolean("ok"));
		assertEquals("3", result.getString("status"));
		result = postMultipart("max=1", "f1", "big.txt", new byte[2048]);
		assertFalse(result.getBoolean("ok"));
		// With any set no allowed list applies, and a Windows-style path in the file name is cut
		// down to its last part.
		result = postMultipart("any=1", "f1", "C:\\docs\\g.exe", "windows");
		assertTrue(result.getBoolean("ok"));
		assertEquals("g.exe", new JSONObject(result.getString("f1")).getString("originalName"));
	}

	@Test
	public void createFileWritesFolders() throws Exception {
		File file = new File(webRoot, "made/deep/plain.txt");
		assertTrue(CreateFile.writeFile(file.getPath(), "plain text"));
		assertEquals("plain text", new String(Files.readAllBytes(file.toPath())));

		// The form text decodes to jsphead int a = 1; jspend, and the saved page shows both words
		// turned into JSP scriptlet marks, under the web root.
		assertEquals("true", postForm("/job/write", "path=/pages/new/page.jsp&text=jsphead+int+a+%3D+1%3B+jspend").body());
		assertEquals("<% int a = 1; %>", new String(Files.readAllBytes(new File(webRoot, "pages/new/page.jsp").toPath())));
	}
}
