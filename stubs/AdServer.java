// Stand-in for the app's own ad server (ads-server.example, port 1080), which can't be had here.
// It serves the link, HTML text file and image file it is given, the way AdLibrary reads an ad:
//   java stubs/AdServer.java LINK TEXT_FILE IMAGE_FILE
// stubs/hosts points the app's server name at this machine.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdServer {

	public static void main(String[] args) throws IOException {
		String link = args[0];
		byte[] text = Files.readAllBytes(Paths.get(args[1]));
		byte[] image = Files.readAllBytes(Paths.get(args[2]));

		try (ServerSocket server = new ServerSocket(1080, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Ad server listening on port 1080");
			while (true) {
				try (Socket client = server.accept()) {
					// Connect tag, maturity, device id: one a line
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
					for (int i = 0; i < 3; i++) {
						System.out.println("Request: " + in.readLine());
					}
					OutputStream out = client.getOutputStream();
					out.write((link + "\n" + text.length + "\n").getBytes());
					out.write(text);
					out.write((image.length + "\n").getBytes());
					out.write(image);
					out.flush();
				}
			}
		}
	}
}
