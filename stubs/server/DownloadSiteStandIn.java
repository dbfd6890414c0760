/*
 * Stand-in for the download site of the vocabulary trainer (www.vocab-trainer.example and
 * www.vocab-downloads.example), which cannot be reached from here. It serves the files of a folder
 * under /vokabel_trainer_japanisch/ over HTTPS on 127.0.0.1, port 443, for both host names; a
 * missing file gives 404. The certificate comes from the standard key store settings; standin.p12
 * beside this file holds one for both names, made by keytool, password "standin":
 *
 *   java -Djavax.net.ssl.keyStore=stubs/server/standin.p12 -Djavax.net.ssl.keyStorePassword=standin \
 *        stubs/server/DownloadSiteStandIn.java <folder>
 *
 * The launcher reaches it with -Djdk.net.hosts.file=stubs/server/hosts and this keystore as its
 * trust store (javax.net.ssl.trustStore, javax.net.ssl.trustStorePassword).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.net.ssl.SSLContext;

public class DownloadSiteStandIn {
	private static final String SITE_PATH = "/vokabel_trainer_japanisch/";

	public static void main(String[] args) throws Exception {
		Path folder = Paths.get(args[0]).toAbsolutePath().normalize();
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext(SITE_PATH, exchange -> serve(exchange, folder));
		server.start();
		System.out.println("Stand-in download site serves " + folder);
	}

	private static void serve(HttpExchange exchange, Path folder) throws IOException {
		Path file = folder.resolve(exchange.getRequestURI().getPath().substring(SITE_PATH.length())).normalize();
		if (file.startsWith(folder) && Files.isRegularFile(file)) {
			byte[] content = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
			exchange.getResponseBody().write(content);
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
