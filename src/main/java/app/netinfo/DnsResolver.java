/*
 * Sends a DNS query for one name and record type to the resolver held in server and turns the
 * reply into DnsRecord entries. query builds the packet with buildQuery and sends it over UDP.
 * When the reply's truncation flag is set, it repeats the exchange over TCP through resolveTcp,
 * and both routes end in parseResponse. parseResponse walks the reply, using skipName to step over
 * names and readName to expand them, including compression pointers. The only shared state is the
 * static server string, which is read once per UDP query.
 */
package app.netinfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class DnsResolver {
   /** Resolver as host:port; the DNS screen sets it from the setting "dns_server" (default 8.8.8.8:53). */
   public static String server = "8.8.8.8:53";

   /**
    * Returns a packet holding the 12-byte header followed by one question. The 512-byte buffer
    * bounds the packet, so a name too long for it makes put throw BufferOverflowException. Only
    * the low 16 bits of id and type are written.
    */
   public static byte[] buildQuery(int id, int type, String domain) {
      ByteBuffer buffer = ByteBuffer.allocate(512);
      buffer.putShort((short) id);
      // Flags: recursion desired
      short flags = 256;
      buffer.putShort(flags);
      short one = 1;
      // One question, no answer, authority or additional records
      buffer.putShort(one);
      buffer.putShort((short) 0);
      buffer.putShort((short) 0);
      buffer.putShort((short) 0);
      // Each dot-separated label is written as a length byte followed by its UTF-8 bytes, so
      // "example.test" becomes 7 example 4 test 0. An empty domain yields only the terminating
      // zero, the root.
      for (String label : StringsKt.split(domain, new String[]{"."}, false, 0)) {
         // The empty label after a trailing dot ("example.test.") is the root, written once below.
         if (label.isEmpty()) continue;
         byte[] bytes = label.getBytes(Charsets.UTF_8);
         Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
         buffer.put((byte) bytes.length);
         buffer.put(bytes);
      }
      buffer.put((byte) 0);
      buffer.putShort((short) type);
      // Class IN
      buffer.putShort(one);
      // position() is the number of bytes written, so the array is exactly the packet. flip resets
      // the position to 0 so that get copies from the start.
      byte[] query = new byte[buffer.position()];
      ((Buffer) buffer).flip();
      buffer.get(query);
      return query;
   }

   /**
    * Parses the first length bytes of data and returns only answer-section records; authority and
    * additional records are read just to advance, then dropped. Parsing stops quietly at the first
    * record whose header or data would run past length, and keeps what was gathered so far.
    */
   public static ArrayList<DnsRecord> parseResponse(int length, byte[] data) throws IOException {
      ArrayList<DnsRecord> records = new ArrayList<>();
      DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, 0, length));
      // Skip id and flags
      input.readShort();
      input.readShort();
      // Counts are masked to 0..65535 because readShort is signed.
      int questionCount = input.readShort() & '\uffff';
      int answerCount = input.readShort() & '\uffff';
      int authorityCount = input.readShort() & '\uffff';
      int additionalCount = input.readShort() & '\uffff';
      Ref.IntRef offset = new Ref.IntRef();
      // Records start after the fixed 12-byte header.
      offset.element = 12;
      for (int q = 0; q < questionCount; q++) {
         // Question entry: name followed by type and class
         offset.element = skipName(offset.element, data) + 4;
      }
      int recordCount = answerCount + authorityCount + additionalCount;
      for (int r = 0; r < recordCount; r++) {
         int start = offset.element;
         if (start >= length) break;
         String name = readName(start, data);
         offset.element = skipName(offset.element, data);
         int pos = offset.element;
         // After the name come type (2 bytes), class (2), TTL (4) and data length (2), so the data
         // begins 10 bytes past pos. Class is never read.
         int rdataStart = pos + 10;
         if (rdataStart > length) break;
         int recordType = ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
         int ttl = ((data[(offset.element = pos + 4)] & 0xff) << 24) | ((data[pos + 5] & 0xff) << 16) | ((data[pos + 6] & 0xff) << 8) | (data[pos + 7] & 0xff);
         int rdLength = ((data[(offset.element = pos + 8)] & 0xff) << 8) | (data[pos + 9] & 0xff);
         // A data length pointing past the received bytes ends parsing instead of reading out of
         // range.
         if (rdataStart + rdLength > length) break;
         offset.element = rdataStart;
         String value = "?";
         switch (recordType) {
            case 1:
               if (rdLength == 4) {
                  value = ((data[rdataStart] & 0xff) + "." + (data[pos + 11] & 0xff) + "." + (data[pos + 12] & 0xff) + "." + (data[pos + 13] & 0xff));
                  break;
               }
               break;
            case 2:
            case 5:
            case 12:
               // This data is a single name. readName follows pointers anywhere in the message,
               // which is why it gets the whole array and not a slice.
               value = readName(rdataStart, data);
               break;
            case 6:
               // Only the first name in this data is shown; the rest is not decoded.
               value = "mname=" + readName(rdataStart, data);
               break;
            case 15:
               if (rdLength < 3) {
                  break;
               }
               int preferenceHigh = (data[rdataStart] & 0xff) << 8;
               int preferenceLowIndex = pos + 11;
               // A 16-bit number followed by a name at rdataStart + 2, so the bytes 0 10 followed
               // by mail.example.test give "10 mail.example.test".
               value = (preferenceHigh | (data[preferenceLowIndex] & 0xff)) + " " + readName(pos + 12, data);
               break;
            case 16:
               // TXT: a sequence of length-prefixed strings
               StringBuilder builder = new StringBuilder();
               int cursor = offset.element;
               // Parts are joined with no separator, so 3 a b c 2 d e gives "abcde". A part whose
               // length runs past the data is skipped, and because cursor then passes the end, the
               // loop stops.
               while (true) {
                  int rdataOffset = offset.element;
                  if (cursor >= rdataOffset + rdLength) break;
                  int partLength = data[cursor] & 0xff;
                  int partStart = cursor + 1;
                  int next = partStart + partLength;
                  if (next <= rdataOffset + rdLength) {
                     builder.append(new String(data, partStart, partLength, Charsets.UTF_8));
                  }
                  cursor = next;
               }
               value = builder.toString();
               Intrinsics.checkNotNull(value);
               break;
            case 28:
               if (rdLength == 16) {
                  // Eight 16-bit groups joined by colons
                  value = CollectionsKt.joinToString(RangesKt.until(0, 8), ":", "", "", -1, "...", new UiActionHandler(data, 0, offset));
               }
               break;
            case 33:
               if (rdLength < 7) {
                  break;
               }
               int priorityHigh = (data[rdataStart] & 0xff) << 8;
               int priorityLowIndex = pos + 11;
               int priorityLow = data[priorityLowIndex] & 0xff;
               // Three 16-bit numbers from rdataStart to rdataStart + 5, then a name at rdataStart
               // + 6. For example, 0 10 0 5 19 196 followed by sip.example.test gives "10 5 5060
               // sip.example.test".
               value = (priorityHigh | priorityLow) + " " + (((data[pos + 12] & 0xff) << 8) | (data[pos + 13] & 0xff)) + " " + (((data[pos + 14] & 0xff) << 8) | (data[pos + 15] & 0xff)) + " " + readName(pos + 16, data);
               break;
            default:
               // Other types show only their data size, e.g. "(12 bytes)".
               value = "(" + rdLength + " bytes)";
               break;
         }
         // The next record starts right after this record's data, whatever the type-specific
         // branch read.
         offset.element = rdataStart + rdLength;
         // r counts across all three sections, so indices below answerCount are the answer
         // records.
         if (r < answerCount) {
            records.add(new DnsRecord(recordType, ttl, name, value));
         }
      }
      return records;
   }

   /**
    * Sends one query over UDP and blocks for up to 5 seconds for the reply; a timeout surfaces as
    * SocketTimeoutException from receive. The id is random in 0..65534.
    */
   public static ArrayList<DnsRecord> query(String domain, int type) throws IOException {
      byte[] request = buildQuery((int) (Math.random() * 65535), type, domain);
      DatagramSocket socket = new DatagramSocket();
      try {
         socket.setSoTimeout(5000);
         // "host:5353" splits at the last colon into host "host" and port 5353. With no colon, the
         // whole string is the host and the port defaults to 53.
         String host = StringsKt.substringBeforeLast(server, ":", server);
         int port = Integer.parseInt(StringsKt.substringAfterLast(server, ":", "53"));
         socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), port));
         // A 4096-byte buffer receives the reply, and packet.getLength() later tells parseResponse
         // how much of it is valid.
         byte[] response = new byte[4096];
         DatagramPacket packet = new DatagramPacket(response, 4096);
         socket.receive(packet);
         // Truncated answer: repeat the query over TCP
         if ((((response[2] & 0xff) << 8 | response[3] & 0xff) & 0x200) != 0) {
            return resolveTcp(type, domain, host, port);
         }
         return parseResponse(packet.getLength(), response);
      } finally {
         // The finally closes the socket on every path, including the TCP fallback and timeouts.
         socket.close();
      }
   }

   /**
    * Sends the same query over TCP with a fresh id. The request is written after a big-endian
    * two-byte length, and the reply's own length prefix tells how many bytes to read.
    */
   public static ArrayList<DnsRecord> resolveTcp(int type, String domain, String server, int port) throws IOException {
      byte[] request = buildQuery((int) (Math.random() * 65535), type, domain);
      Socket socket = new Socket(server, port);
      try {
         socket.setSoTimeout(5000);
         OutputStream out = socket.getOutputStream();
         // Messages over TCP carry a two-byte length prefix
         out.write(request.length >> 8 & 0xff);
         out.write(request.length & 0xff);
         out.write(request);
         out.flush();
         InputStream in = socket.getInputStream();
         // A connection closed before the length prefix ends in an EOFException.
         int responseLength = new DataInputStream(in).readUnsignedShort();
         byte[] response = new byte[responseLength];
         int received;
         int read;
         // read may return fewer bytes than asked, so this loops until the declared length or end
         // of stream. On an early end, only the received bytes are parsed.
         for (received = 0; received < responseLength; received += read) {
            read = in.read(response, received, responseLength - received);
            if (read == -1) {
               break;
            }
         }
         return parseResponse(received, response);
      } finally {
         socket.close();
      }
   }

   /**
    * Expands the name at offset into dotted text, following compression pointers, and returns ""
    * for the root name. A label that would run past the array is dropped while offset still moves
    * past it, which ends the loop.
    */
   public static String readName(int offset, byte[] data) {
      ArrayList labels = new ArrayList();
      // Caps the number of labels and pointer jumps
      int budget = 256;
      while (offset < data.length) {
         int remaining = budget - 1;
         if (budget <= 0) {
            break;
         }
         int length = data[offset] & 0xff;
         if (length == 0) {
            break;
         }
         if ((length & 192) == 192) {
            // Compression pointer
            if (offset + 1 >= data.length) {
               break;
            }
            // The low 6 bits of the first byte and the whole next byte form a 14-bit offset, so C0
            // 0C jumps to 12, the first name after the header.
            offset = ((length & 63) << 8) | (data[offset + 1] & 0xff);
         } else {
            int labelStart = offset + 1;
            int labelEnd = labelStart + length;
            if (labelEnd <= data.length) {
               labels.add(new String(data, labelStart, length, Charsets.UTF_8));
            }
            offset = labelEnd;
         }
         budget = remaining;
      }
      return CollectionsKt.joinToString(labels, ".", "", "", -1, "...", null);
   }

   /**
    * Returns the offset just past the name without following pointers, since a pointer always ends
    * a name in two bytes; for example, 3 w w w C0 0C occupies 6 bytes. A name running off the end
    * returns an offset at or past data.length.
    */
   public static int skipName(int offset, byte[] data) {
      while (offset < data.length) {
         int length = data[offset] & 0xff;
         if (length == 0) {
            return offset + 1;
         }
         if ((length & 192) == 192) {
            return offset + 2;
         }
         offset += length + 1;
      }
      return offset;
   }
}
