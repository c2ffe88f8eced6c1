package captcha

// What the captcha screen applies window insets to.
interface InsetsTarget
