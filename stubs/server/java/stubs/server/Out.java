package stubs.server;

// Part of the stand-in for the operator's backend (see StandInServer): what it sends out besides
// JSON - the mails a real server would send (written to the outbox directory), PDF receipts and
// PNG images.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Out {
    private static final AtomicInteger MAIL_SEQ = new AtomicInteger();

    private Out() {
    }

    /**
     * Writes one mail as a text file in the outbox: a header block (To, Subject, Kind, Token when
     * the mail carries one, Link, Date), a blank line, then the body. The file name is
     * <yyyyMMdd-HHmmssSSS>-<seq>-<kind>-<address>.txt, so names sort by time and a run can find
     * the newest one.
     */
    static Path mail(Path outbox, String to, String kind, String subject, String token, String link,
                     String body, byte[] attachment) throws IOException {
        Files.createDirectories(outbox);
        String safe = to.replaceAll("[^A-Za-z0-9@._-]", "_");
        String name = String.format("%s-%04d-%s-%s", new SimpleDateFormat("yyyyMMdd-HHmmssSSS").format(new Date()),
                MAIL_SEQ.incrementAndGet(), kind, safe);
        StringBuilder sb = new StringBuilder();
        sb.append("To: ").append(to).append('\n');
        sb.append("Subject: ").append(subject).append('\n');
        sb.append("Kind: ").append(kind).append('\n');
        if (token != null) sb.append("Token: ").append(token).append('\n');
        if (link != null) sb.append("Link: ").append(link).append('\n');
        if (attachment != null) sb.append("Attachment: ").append(name).append(".pdf\n");
        sb.append("Date: ").append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date())).append('\n');
        sb.append('\n').append(body).append('\n');
        Path file = outbox.resolve(name + ".txt");
        Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));
        if (attachment != null) Files.write(outbox.resolve(name + ".pdf"), attachment);
        return file;
    }

    /** The value of a header line (e.g. "Token") of the newest mail of a kind sent to an address, or null. */
    static String latest(Path outbox, String kind, String to, String header) throws IOException {
        if (!Files.isDirectory(outbox)) return null;
        String suffix = "-" + kind + "-" + to.replaceAll("[^A-Za-z0-9@._-]", "_") + ".txt";
        Path newest = null;
        try (java.util.stream.Stream<Path> files = Files.list(outbox)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String n = f.getFileName().toString();
                if (n.endsWith(suffix) && (newest == null || n.compareTo(newest.getFileName().toString()) > 0)) newest = f;
            }
        }
        if (newest == null) return null;
        for (String line : Files.readAllLines(newest, StandardCharsets.UTF_8)) {
            if (line.isEmpty()) break;
            if (line.startsWith(header + ": ")) return line.substring(header.length() + 2);
        }
        return null;
    }

    static Path dir(String property, String def) {
        return Paths.get(System.getProperty(property, def));
    }

    /** A one-page PDF 1.4 with the given lines in Helvetica, with a correct xref table. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String line : lines) {
            content.append('(').append(pdfText(line)).append(") Tj T*\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                null};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] offsets = new int[objects.length];
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n");
            if (objects[i] != null) {
                write(out, objects[i] + "\n");
            } else {
                write(out, "<< /Length " + stream.length + " >>\nstream\n");
                out.write(stream, 0, stream.length);
                write(out, "endstream\n");
            }
            write(out, "endobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) write(out, String.format("%010d 00000 n \n", offset));
        write(out, "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static String pdfText(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace("€", "EUR");
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    /** A PNG of w x h pixels: the colour as background with a lighter diagonal band. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    boolean band = Math.abs(x * h / Math.max(w, 1) - y) < Math.max(2, h / 8);
                    int c = band ? lighter(rgb) : rgb;
                    raw.write((c >> 16) & 0xff);
                    raw.write((c >> 8) & 0xff);
                    raw.write(c & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int lighter(int rgb) {
        int r = Math.min(255, ((rgb >> 16) & 0xff) + 80), g = Math.min(255, ((rgb >> 8) & 0xff) + 80), b = Math.min(255, (rgb & 0xff) + 80);
        return (r << 16) | (g << 8) | b;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
