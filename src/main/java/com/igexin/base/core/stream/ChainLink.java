/*
 * Models a doubly linked chain of named processing steps. encode recurses along the next links
 * first and calls apply on the way back, so the last link transforms the value first and the head
 * transforms it last. decode instead calls transform from the head forward and stops passing the
 * value on once a step returns null. Links are joined with linkAfter or with the name-searching
 * insertBefore and insertAfter helpers, and clearChain detaches everything after an unlocked link.
 */
package com.igexin.base.core.stream;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.task.chain.ChainResult;

import java.io.IOException;
import java.util.Objects;

public abstract class ChainLink {
   public ChainLink next;
   public ChainLink previous;
   public String name;
   /**
    * Set only by the two-argument constructor; a locked link ignores clearChain.
    */
   public boolean locked;

   private ChainLink(String name) {
      this.name = name;
   }

   /**
    * The marker byte is not read; choosing this constructor is what locks the link.
    */
   public ChainLink(String name, byte marker) {
      this.name = name;
      this.locked = true;
   }

   private static int defaultKind() {
      return Kind.THREE;
   }

   // Walks back from start to the link named anchor and puts link in front of it.
   private static void insertBefore(ChainLink start, String anchor, String name, ChainLink link) {
      Objects.requireNonNull(name, StringDecoder._se_v1("").intern());
      if(start != null) {
         ChainLink current = start.previous;
         // When start itself is the anchor, link goes directly in front of it and is wired to
         // start's old predecessor, if there is one.
         if(start.name.equals(anchor)) {
            link.next = start;
            start.previous = link;
            link.previous = current;
            if(current != null) {
               current.next = link;
            }
         } else {
            // The search also stops at the first link with no predecessor, so an anchor that is
            // not found puts link in front of the chain's head.
            while(current.previous != null && !current.name.equals(anchor)) {
               current = current.previous;
            }

            ChainLink before = current.previous;
            if(before == null) {
               current.previous = link;
               link.next = current;
            } else {
               link.previous = before;
               current.previous.next = link;
               link.next = current;
               current.previous = link;
            }
         }
      }

      // The link takes the name argument, not the anchor's name, and loses any name it had.
      link.name = name;
   }

   // Walks forward from start to the link named anchor and puts link behind it.
   private static void insertAfter(ChainLink start, String anchor, String name, ChainLink link) {
      Objects.requireNonNull(name, StringDecoder._se_v1("").intern());
      if(start != null) {
         ChainLink current = start.next;
         if(start.name.equals(anchor)) {
            start.next = link;
            link.previous = start;
            link.next = current;
            current.previous = link;
         } else {
            // The search also stops at the tail, so an anchor that is not found appends link at
            // the end.
            while(current.next != null && !current.name.equals(anchor)) {
               current = current.next;
            }

            ChainLink after = current.next;
            if(after == null) {
               current.next = link;
               link.previous = current;
            } else {
               after.previous = link;
               link.next = after;
               link.previous = current;
               current.next = link;
            }
         }
      }

      link.name = name;
   }

   private static int currentKind() {
      return Kind.THREE;
   }

   private String getName() {
      return this.name;
   }

   // The following links handle the value first, this link last.
   public final Object encode(ChainContext context, Object value) {
      // Null is rejected at every level of the recursion, before any apply runs.
      Objects.requireNonNull(value, StringDecoder._se_v1("").intern());
      if(this.next != null) {
         value = this.next.encode(context, value);
      }

      return this.apply(value);
   }

   public abstract Object apply(Object value);

   public final void linkAfter(ChainLink previous) {
      if(previous == null) {
         return;
      }

      // Only previous.next, this.previous and this.next change; following.previous still points at
      // previous.
      ChainLink following = previous.next;
      previous.next = this;
      this.previous = previous;
      this.next = following;
   }

   // This link handles the value first, then passes a non-null result on.
   public final ChainResult decode(ChainContext context, Object value) throws IOException {
      Object result = this.transform(value);
      // A null result ends the walk and is returned as is; otherwise the last link's result is
      // cast to ChainResult, and any other type raises ClassCastException.
      return (ChainResult)(this.next != null && result != null ? this.next.decode(context, result) : result);
   }

   public abstract Object transform(Object value) throws IOException;

   public final void clearChain() {
      if(!this.locked) {
         while(true) {
            // Each pass unlinks the link right after this one by clearing its next pointer and
            // pointing this.next past it, until nothing follows.
            ChainLink following = this.next;
            if(following == null) {
               return;
            }

            ChainLink afterFollowing = following.next;
            following.next = null;
            this.next = afterFollowing;
         }
      }
   }

   // Int constants standing in for an enum.
   public static final class Kind {
      public static final int ONE = 1;
      public static final int TWO = 2;
      public static final int THREE;
      private static final int[] VALUES;

      static {
         THREE = 3;
         VALUES = new int[]{1, 2, 3};
      }

      private Kind(String name, int ordinal) {
      }

      private static int[] values() {
         // Cloning returns a copy, so callers cannot alter VALUES through it.
         return (int[]) VALUES.clone();
      }
   }
}
