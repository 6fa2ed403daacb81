package me.lorsalix.klringexchange.inventory;

import org.bukkit.event.inventory.ClickType;

class Exchange$2 {
   static final int[] $SwitchMap$org$bukkit$event$inventory$ClickType = new int[ClickType.values().length];
   private static int[] intConstants;

   static {
      initConstants();

      try {
         $SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.SHIFT_RIGHT.ordinal()] = intConstants[0];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.SHIFT_LEFT.ordinal()] = intConstants[1];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.RIGHT.ordinal()] = intConstants[2];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.LEFT.ordinal()] = intConstants[3];
      } catch (NoSuchFieldError ignored) {
      }

   }

   private static void initConstants() {
      intConstants = new int[4];
      intConstants[0] = 1;
      intConstants[1] = 2;
      intConstants[2] = 3;
      intConstants[3] = 4;
   }
}
