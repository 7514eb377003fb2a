package app.netinfo;

import U1.j;

import d1.l_2;

import i2.g_2;
import i2.k_2;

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

import p2.a_2;
import p2.c_2;

public final class DnsResolver {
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
      for (String label : (List<String>) c_2.r0(domain, new String[]{"."})) {
         buffer.put((byte) label.length());
         byte[] bytes = label.getBytes(a_2.a);
         g_2.d(bytes, "getBytes(...)");
         buffer.put(bytes);
      }
      buffer.put((byte) 0);
      buffer.putShort((short) type);
      // Class IN
      buffer.putShort(one);
      byte[] query = new byte[buffer.position()];
      ((Buffer) buffer).flip();
      buffer.get(query);
      return query;
   }

   public static ArrayList parseResponse(int length, byte[] data) throws IOException {
      ArrayList records = new ArrayList();
      DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, 0, length));
      // Skip id and flags
      input.readShort();
      input.readShort();
      int questionCount = input.readShort() & '\uffff';
      int answerCount = input.readShort() & '\uffff';
      int authorityCount = input.readShort() & '\uffff';
      int additionalCount = input.readShort() & '\uffff';
      k_2 offset = new k_2();
      offset.b = 12;
      for (int q = 0; q < questionCount; q++) {
         // Question entry: name followed by type and class
         offset.b = skipName(offset.b, data) + 4;
      }
      int recordCount = answerCount + authorityCount + additionalCount;
      for (int r = 0; r < recordCount; r++) {
         int start = offset.b;
         if (start >= length) break;
         String name = readName(start, data);
         offset.b = skipName(offset.b, data);
         int pos = offset.b;
         int rdataStart = pos + 10;
         if (rdataStart > length) break;
         int recordType = ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
         int ttl = ((data[(offset.b = pos + 4)] & 0xff) << 24) | ((data[pos + 5] & 0xff) << 16) | ((data[pos + 6] & 0xff) << 8) | (data[pos + 7] & 0xff);
         int rdLength = ((data[(offset.b = pos + 8)] & 0xff) << 8) | (data[pos + 9] & 0xff);
         if (rdataStart + rdLength > length) break;
         offset.b = rdataStart;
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
               value = readName(rdataStart, data);
               break;
            case 6:
               value = "mname=" + readName(rdataStart, data);
               break;
            case 15:
               if (rdLength < 3) {
                  break;
               }
               int preferenceHigh = (data[rdataStart] & 0xff) << 8;
               int preferenceLowIndex = pos + 11;
               value = (preferenceHigh | (data[preferenceLowIndex] & 0xff)) + " " + readName(pos + 12, data);
               break;
            case 16:
               // TXT: a sequence of length-prefixed strings
               StringBuilder builder = new StringBuilder();
               int cursor = offset.b;
               while (true) {
                  int rdataOffset = offset.b;
                  if (cursor >= rdataOffset + rdLength) break;
                  int partLength = data[cursor] & 0xff;
                  int partStart = cursor + 1;
                  int next = partStart + partLength;
                  if (next <= rdataOffset + rdLength) {
                     builder.append(new String(data, partStart, partLength, a_2.a));
                  }
                  cursor = next;
               }
               value = builder.toString();
               g_2.b(value);
               break;
            case 28:
               if (rdLength == 16) {
                  // Eight 16-bit groups joined by colons
                  value = j.J0(l_2.X(0, 8), ":", null, null, new UiActionHandler(data, 0, offset), 30);
               }
               break;
            case 33:
               if (rdLength < 7) {
                  break;
               }
               int priorityHigh = (data[rdataStart] & 0xff) << 8;
               int priorityLowIndex = pos + 11;
               int priorityLow = data[priorityLowIndex] & 0xff;
               value = (priorityHigh | priorityLow) + " " + (((data[pos + 12] & 0xff) << 8) | (data[pos + 13] & 0xff)) + " " + (((data[pos + 14] & 0xff) << 8) | (data[pos + 15] & 0xff)) + " " + readName(pos + 16, data);
               break;
            default:
               value = "(" + rdLength + " bytes)";
               break;
         }
         offset.b = rdataStart + rdLength;
         if (r < answerCount) {
            records.add(new DnsRecord(recordType, ttl, name, value));
         }
      }
      return records;
   }

   public static ArrayList resolve(String domain, int type) throws IOException {
      byte[] request = buildQuery((int) (Math.random() * 65535), type, domain);
      DatagramSocket socket = new DatagramSocket();
      try {
         socket.setSoTimeout(5000);
         InetAddress server = InetAddress.getByName("8.8.8.8");
         socket.send(new DatagramPacket(request, request.length, server, 53));
         byte[] response = new byte[4096];
         DatagramPacket packet = new DatagramPacket(response, 4096);
         socket.receive(packet);
         // Truncated answer: repeat the query over TCP
         if ((((response[2] & 0xff) << 8 | response[3] & 0xff) & 0x200) != 0) {
            return resolveTcp(type, domain, "8.8.8.8");
         }
         return parseResponse(packet.getLength(), response);
      } finally {
         socket.close();
      }
   }

   public static ArrayList resolveTcp(int type, String domain, String server) throws IOException {
      byte[] request = buildQuery((int) (Math.random() * 65535), type, domain);
      Socket socket = new Socket(server, 53);
      try {
         socket.setSoTimeout(5000);
         OutputStream out = socket.getOutputStream();
         // Messages over TCP carry a two-byte length prefix
         out.write(request.length >> 8 & 0xff);
         out.write(request.length & 0xff);
         out.write(request);
         out.flush();
         InputStream in = socket.getInputStream();
         int responseLength = in.read() << 8 | in.read();
         byte[] response = new byte[responseLength];
         int received;
         int read;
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
            offset = ((length & 63) << 8) | (data[offset + 1] & 0xff);
         } else {
            int labelStart = offset + 1;
            int labelEnd = labelStart + length;
            if (labelEnd <= data.length) {
               labels.add(new String(data, labelStart, length, a_2.a));
            }
            offset = labelEnd;
         }
         budget = remaining;
      }
      return j.J0(labels, ".", null, null, null, 62);
   }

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
