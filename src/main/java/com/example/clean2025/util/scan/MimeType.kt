package com.example.clean2025.util.scan

// File kinds that MimeTypeClassifier tells apart by extension; none is a file it doesn't know.
enum class MimeType {
    image, video, audio, documents, apks, others, none
}
