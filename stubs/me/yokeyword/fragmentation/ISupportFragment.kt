// Stand-in for the Fragmentation library's ISupportFragment (the library is not served): a
// screen that SupportActivity can put on its fragment stack.
package me.yokeyword.fragmentation

interface ISupportFragment
