/*
 * Lists the shared libraries that an ELF file declares it needs, reading the file through a
 * FileChannel. readNeededLibraries checks the magic word, then chooses a 32- or 64-bit header
 * object from the class byte and a byte order from the data byte. It finds the PT_DYNAMIC program
 * header and walks the dynamic entries, collecting DT_NEEDED string offsets and the DT_STRTAB
 * address. That address is mapped to a file offset through the PT_LOAD segments, and each name is
 * read from there as a zero-terminated string. The public readHalf, readWord and readLong read
 * unsigned or raw values at absolute offsets, in whatever order the given buffer uses.
 */
package com.igexin.loader.elf;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ElfReader implements ElfFile, Closeable {
   private final FileChannel channel;
   // 0x464C457F: the bytes 0x7F 'E' 'L' 'F' read as a little-endian word
   private final int magic = 1179403647;

   public ElfReader(File file) throws FileNotFoundException {
      // A null or missing file raises IllegalArgumentException; the opened channel is released
      // only by close.
      if(file != null && file.exists()) {
         this.channel = (new FileInputStream(file)).getChannel();
      } else {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      }
   }

   // Maps a virtual address to a file offset through the loadable (PT_LOAD) segments.
   private static long offsetFromVma(ElfFile.ElfHeader header, long count, long vma) throws IOException {
      for(long index = 0L; index < count; ++index) {
         ElfFile.ProgramHeader programHeader = header.getProgramHeader(index);
         // Type 1 is PT_LOAD, and vma matches when it lies in [vaddr, vaddr + memsz], end
         // inclusive; for example, vaddr 0x1000 with offset 0x800 maps vma 0x1200 to 0xA00.
         if(programHeader.type == 1L && programHeader.vaddr <= vma && vma <= programHeader.vaddr + programHeader.memsz) {
            return vma - programHeader.vaddr + programHeader.offset;
         }
      }

      // An address outside every loadable segment raises IllegalStateException.
      throw new IllegalStateException(StringDecoder._se_v1("").intern());
   }

   /**
    * Positional reads leave the channel's own position unchanged, and the loop repeats after short
    * reads until length bytes have arrived; reaching end of file first raises EOFException. The
    * buffer must hold at least length bytes, and every caller in this class passes an 8-byte
    * buffer.
    */
   private void readFully(ByteBuffer buffer, long offset, int length) throws IOException {
      ((Buffer)buffer).position(0);
      ((Buffer)buffer).limit(length);

      int read;
      for(long total = 0L; total < (long)length; total += (long)read) {
         read = this.channel.read(buffer, offset + total);
         if(read == -1) {
            throw new EOFException();
         }
      }

      ((Buffer)buffer).position(0);
   }

   private ElfFile.ElfHeader readHeader() throws IOException {
      this.channel.position(0L);
      ByteBuffer buffer = ByteBuffer.allocate(8);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      // The magic word is read little-endian whatever the file's order, because the identification
      // bytes come before any byte-order field.
      if(this.readWord(buffer, 0L) != (long)this.magic) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      } else {
         short elfClass = this.readByte(buffer, 4L);
         boolean bigEndian;
         // Byte 4 is the class (1 = 32-bit, 2 = 64-bit) and byte 5 the data encoding, where 2
         // means big-endian; any other value is read as little-endian.
         if(this.readByte(buffer, 5L) == 2) {
            bigEndian = true;
         } else {
            bigEndian = false;
         }

         if(elfClass == 1) {
            return new Elf32Header(bigEndian, this);
         } else if(elfClass == 2) {
            return new Elf64Header(bigEndian, this);
         } else {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
         }
      }
   }

   private short readByte(ByteBuffer buffer, long offset) throws IOException {
      this.readFully(buffer, offset, 1);
      return (short)(buffer.get() & 255);
   }

   /**
    * The value is returned in the buffer's byte order without any masking.
    */
   public final long readLong(ByteBuffer buffer, long offset) throws IOException {
      this.readFully(buffer, offset, 8);
      return buffer.getLong();
   }

   public final List<String> readNeededLibraries() throws IOException {
      boolean bigEndian = false;
      this.channel.position(0L);
      ArrayList<String> libraries = new ArrayList<>();
      this.channel.position(0L);
      ByteBuffer buffer = ByteBuffer.allocate(8);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      if(this.readWord(buffer, 0L) != (long)this.magic) {
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      } else {
         short elfClass = this.readByte(buffer, 4L);
         if(this.readByte(buffer, 5L) == 2) {
            bigEndian = true;
         }

         ElfFile.ElfHeader header;
         if(elfClass == 1) {
            header = new Elf32Header(bigEndian, this);
         } else {
            if(elfClass != 2) {
               throw new IllegalStateException(StringDecoder._se_v1("").intern());
            }

            header = new Elf64Header(bigEndian, this);
         }

         ByteBuffer stringBuffer = ByteBuffer.allocate(8);
         ByteOrder order;
         if(header.bigEndian) {
            order = ByteOrder.BIG_ENDIAN;
         } else {
            order = ByteOrder.LITTLE_ENDIAN;
         }

         // The buffer follows the byte order chosen for the header, so reads through it match the
         // file.
         stringBuffer.order(order);
         long programHeaderCount = (long)header.phnum;
         // 0xFFFF means the real count is kept in the first section header
         if(programHeaderCount == 65535L) {
            programHeaderCount = header.getFirstSectionHeader().info;
         }

         long dynamicOffset = 0L;

         for(long index = 0L; index < programHeaderCount; ++index) {
            ElfFile.ProgramHeader programHeader = header.getProgramHeader(index);
            // PT_DYNAMIC
            if(programHeader.type == 2L) {
               dynamicOffset = programHeader.offset;
               break;
            }
         }

         // Without a dynamic segment, an empty unmodifiable list is returned, while the normal
         // path below returns the modifiable ArrayList.
         if(dynamicOffset == 0L) {
            return Collections.unmodifiableList(libraries);
         } else {
            ArrayList<Long> neededOffsets = new ArrayList<>();
            long stringTable = 0L;
            int entryIndex = 0;

            while(true) {
               // Entries are indexed from the dynamic segment's file offset, and the only exit
               // from this loop is a DT_NULL entry.
               ElfFile.DynamicEntry entry = header.getDynamicEntry(dynamicOffset, entryIndex);

               long tag = entry.tag;
               // DT_NEEDED
               if(tag == 1L) {
                  // DT_NEEDED values are offsets into the string table, so they are kept until the
                  // table's address is known, since its entry may come later.
                  neededOffsets.add(Long.valueOf(entry.value));
               // DT_STRTAB
               } else if(tag == 5L) {
                  stringTable = entry.value;
               }

               ++entryIndex;
               // DT_NULL ends the dynamic section
               if(entry.tag == 0L) {
                  // A dynamic section without DT_STRTAB raises IllegalStateException, even one
                  // with no DT_NEEDED entries.
                  if(stringTable == 0L) {
                     throw new IllegalStateException(StringDecoder._se_v1("").intern());
                  }

                  // DT_STRTAB holds a virtual address, so it is translated to a file offset once,
                  // and each name offset is then added to that offset; names come out in DT_NEEDED
                  // order.
                  long stringTableOffset = offsetFromVma(header, programHeaderCount, stringTable);
                  Iterator<Long> iterator = neededOffsets.iterator();

                  while(iterator.hasNext()) {
                     Long neededOffset = iterator.next();
                     libraries.add(this.readString(stringBuffer, neededOffset.longValue() + stringTableOffset));
                  }

                  return libraries;
               }
            }
         }
      }
   }

   public final long readWord(ByteBuffer buffer, long offset) throws IOException {
      this.readFully(buffer, offset, 4);
      // The mask turns the signed int into an unsigned 32-bit value, so bytes FF FF FF FF give
      // 4294967295 instead of -1.
      return (long)buffer.getInt() & 4294967295L;
   }

   @Override
   public final void close() throws IOException {
      this.channel.close();
   }

   // Reads a zero-terminated string, one byte per character.
   private String readString(ByteBuffer buffer, long offset) throws IOException {
      StringBuilder builder = new StringBuilder();

      short value;
      // Each byte becomes one char in 0..255; a string with no terminator keeps reading until
      // readFully raises EOFException.
      for(long position = offset; (value = this.readByte(buffer, position)) != 0; ++position) {
         builder.append((char)value);
      }

      return builder.toString();
   }

   public final int readHalf(ByteBuffer buffer, long offset) throws IOException {
      this.readFully(buffer, offset, 2);
      // The mask makes the result unsigned, 0..65535, so 0xFFFF reads as 65535 rather than -1.
      return buffer.getShort() & '\uffff';
   }
}
